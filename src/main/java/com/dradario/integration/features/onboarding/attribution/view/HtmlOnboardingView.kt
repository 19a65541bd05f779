/*
 * Renders a remote HTML banner in a WebView and connects it to a PurchasePresenter. Construction
 * inflates the layout, injects the presenter, attaches this view and loads pageUrl. Once the page
 * finishes loading, the client reads the banner's product ids and passes them to loadPrices.
 * showPages pushes localized prices into the page and asks it which purchase screen to open.
 * Clicks inside the page reach JsBridge, which routes the close, terms and privacy ids to
 * listeners and forwards any other id only when the presenter recognises it as a SKU.
 */
package com.dradario.integration.features.onboarding.attribution.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import app.onboarding.model.SubscriptionInfo
import app.purchase.PurchasePresenter
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import onboarding2.OnboardingView
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import javax.inject.Inject

class HtmlOnboardingView @JvmOverloads constructor(
        context: Context,
        private val pageUrl: String,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr), OnboardingView {

    /**
     * Lazy because the layout is only inflated in init; an eager lookup would find no view and
     * fail on the non-null type.
     */
    private val webView: WebView by lazy { findViewById<WebView>(IdRes.web_view) }
    private var jsBridge: JsBridge? = null
    @Inject
    lateinit var presenter: PurchasePresenter

    /**
     * Builds the code passed to setLocalization: language zh with country TW gives zh-rTW, and any
     * other locale gives the bare language, such as en.
     */
    private fun currentLanguage(): String {
        var lang = Locale.getDefault().language
        if ("TW".equals(Locale.getDefault().country, true)) lang += "-rTW"

        return lang
    }

    private fun setupJavascriptInterface() {
        jsBridge = JsBridge(presenter)
        // Exposed to page scripts as the global Android object, and kept in jsBridge so the view's
        // listener setters can reach it.
        webView.addJavascriptInterface(jsBridge!!, "Android")
    }

    /**
     * All listeners start as null, so clicks that arrive before a setter runs are dropped.
     */
    class JsBridge(private val presenter: PurchasePresenter) {

        companion object {
            private const val CLOSE_HANDLER_ID = "close"
            private const val TERMS_HANDLER_ID = "terms_of_use"
            private const val PRIVACY_HANDLER_ID = "privacy_policy"
            private const val TERMS_LINK = "https://vendor.example/terms-of-service"
            private const val PRIVACY_LINK = "https://vendor.example/privacy-policy"
        }

        private var closeListener: (() -> Unit)? = null
        private var faqClickListener: ((String) -> Unit)? = null
        private var purchaseClickListener: ((String) -> Unit)? = null

        fun setCloseListener(listener: () -> Unit) {
            closeListener = listener
        }

        fun setFaqClickListener(listener: (String) -> Unit) {
            faqClickListener = listener
        }

        fun setPurchaseClickListener(listener: (String) -> Unit) {
            purchaseClickListener = listener
        }

        @JavascriptInterface
        fun clickHandler(id: String) {
            // The three fixed ids take priority; any other id fires the purchase listener only
            // when presenter.hasSku accepts it, so unknown ids are ignored.
            when (id) {
                CLOSE_HANDLER_ID -> closeListener?.invoke()
                TERMS_HANDLER_ID -> faqClickListener?.invoke(TERMS_LINK)
                PRIVACY_HANDLER_ID -> faqClickListener?.invoke(PRIVACY_LINK)
                else -> if (presenter.hasSku(id)) purchaseClickListener?.invoke(id)
            }
        }

    }

    private class PresenterWebViewClient(private val presenter: PurchasePresenter) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            // Installs the banner handler first and then reads its params in the same finished
            // page.
            view.loadUrl("javascript:window._banner.setHandler()")
            // The result arrives as JSON text, so an array of two ids becomes a two-element list
            // for loadPrices. A non-array result such as null makes JSONArray throw, and the error
            // goes to showError, with the raw result when the exception has no message.
            view.evaluateJavascript("window._banner.getParams()") { result ->
                try {
                    JSONArray(result).let { json ->
                        mutableListOf<String>().apply {
                            for (i in 0 until json.length()) {
                                add(json.getString(i))
                            }
                        }
                    }.let { presenter.loadPrices(it) }
                } catch (e: Throwable) {
                    presenter.showError(e.message ?: "getParams() returned $result")
                }
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // This fires for failed subresources as well as the main page, and every case reports
            // the same generic load error.
            presenter.showError("html load_error")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        }

    }

    /**
     * The order matters: the layout must exist before webView is looked up, and presenter must be
     * injected before attachView and setupWebView use it. If injection does nothing, accessing the
     * lateinit presenter throws here.
     */
    init {
        View.inflate(context, LayoutRes.view_onboarding_html, this)
        injectDependencies()
        presenter.attachView(this)
        setupWebView()
    }

    /**
     * When the context is not a DradarioApplication, the safe calls inject nothing.
     */
    private fun injectDependencies() {
        (context.applicationContext as? DradarioApplication)
                ?.integrationAppComponent
                ?.viewInjectorBuilder()
                ?.build()
                ?.injectHtmlOnboardingView(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(webView) {
            // Scale 1 combined with overview mode and a wide viewport zooms the page out to fit
            // the view's width.
            setInitialScale(1)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            // The bridge and client are installed before loadUrl, so the first load already has
            // both.
            setupJavascriptInterface()
            webViewClient = PresenterWebViewClient(presenter)

            loadUrl(pageUrl)
        }
    }

    override fun showPages(infoList: List<SubscriptionInfo>) {
        presenter.closeTrial()

        val localization = currentLanguage()
        // Prices are keyed by position, so two subscriptions give price0 and price1, and the
        // object's string form is inserted as a JS literal.
        val prices = JSONObject().apply {
            infoList.forEachIndexed { i, subscription -> put("price$i", subscription.price) }
        }
        webView.loadUrl("javascript:window._banner.setLocalization(\"$localization\");" +
                "window._banner.setParams($prices)")

        // The callback gets the JSON text of the value, so a missing id arrives as the string
        // null. A null, empty or null-text result keeps pageUrl; otherwise the part after the last
        // slash is replaced, so base/index.html with result 2 becomes base/2.html.
        webView.evaluateJavascript("window._banner.getPurchaseScreenId()") { screenId: String? ->
            val purchaseUrl = if (screenId.isNullOrEmpty() || screenId == "null") {
                pageUrl
            } else pageUrl.substringBeforeLast("/") + "/$screenId.html"
            presenter.openPurchaseScreen(purchaseUrl)
        }
    }

    /**
     * These delegate to the bridge, which exists once init has finished, and they apply to any
     * later click.
     */
    fun setCloseListener(listener: () -> Unit) {
        jsBridge?.setCloseListener(listener)
    }

    fun setFaqClickListener(listener: (String) -> Unit) {
        jsBridge?.setFaqClickListener(listener)
    }

    fun setPurchaseClickListener(listener: (String) -> Unit) {
        jsBridge?.setPurchaseClickListener(listener)
    }
}
