/*
 * Full-screen activity that shows an HTML promo banner in a WebView and passes banner clicks back
 * to Kotlin. On creation it hides the system bars, builds the WebView, and in loadBanner looks up
 * cached banner HTML by the name from UserOptionsUtil. If that lookup fails it falls back to
 * defaultUrl, or finishes with RESULT_CANCELED. After each page load, the locale and the
 * subclass's productPrice are pushed into the page's window._banner object. Page scripts call
 * clickHandler on the object exposed as "Android" to start a trial or close the activity.
 */
package com.dradario.custoppromos.promos.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradario.custoppromos.promos.PromosDependencies
import com.dradario.custoppromos.utils.ActivityUtils
import com.dradario.custoppromos.utils.UserOptionsUtil
import com.dradario.custoppromos.utils.isChineseTraditionLocale
import java.util.Locale
import rx.functions.Action1
import rx.k

/**
 * Promo-activity with html-banner. It load called promo-banner or default banner from url.
 *
 *
 * Subclass must be specified next things:
 *
 *
 * 1. [productPrice] to set real price to not localized banner.
 * 2. [onStartTrialClick] to handle click to start-trial.
 * 3. [defaultUrl] to set default banner.
 *
 * The banner is loaded once [PromosDependencies] are delivered.
 */
abstract class BaseHtmlInAppPromoActivity : PromoActivity() {

    companion object {
        /**
         * Banner language code sent in place of the device language for traditional Chinese
         * locales.
         */
        private val TRADITIONAL_CHINESE_LANGUAGE_FOR_BANNER = "zh_Hant"

        /**
         * Values the page passes to clickHandler; any other value is ignored.
         */
        private val CLICK_SOURCE_START_TRIAL = "buy"
        private val CLICK_SOURCE_CLOSE = "close"

        private val CLICK_HANDLER_NAME = "Android"
    }

    /**
     * Kept so onDestroy can unsubscribe it.
     */
    private var subscription: k? = null

    protected lateinit var webView: WebView

    abstract fun onStartTrialClick()

    /**
     * Read on every page load, or when a subclass calls injectJavascriptPrice again, so a change
     * reaches the page only at one of those points.
     */
    protected abstract var productPrice: String

    /**
     * When this is null and no cached banner is used, the activity finishes instead of showing a
     * page.
     */
    protected open val defaultUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.hideStatusBar(this)
        ActivityUtils.hideNavigation(this)
        // webView must be assigned before loadBanner, because its callback loads content into it.
        webView = setupWebView()
        setContentView(webView)
        loadBanner()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Navigation is hidden again every time the window regains focus.
        if (hasFocus) {
            ActivityUtils.hideNavigation(this)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        // This line runs for every key except a back press the WebView consumes, so such keys also
        // finish the activity before super handles them.
        finishWithResult(Activity.RESULT_CANCELED)
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView(): WebView {
        return WebView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // consume long clicks so no text selection or context menu appears
            setOnLongClickListener { true }
            isHapticFeedbackEnabled = false

            val webSettings = settings
            webSettings.javaScriptEnabled = true

            // Page scripts reach WebAppInterface as the global Android object.
            addJavascriptInterface(WebAppInterface(), CLICK_HANDLER_NAME)

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Injection waits for the page to finish loading and repeats on every load,
                    // including back navigation within the WebView.
                    injectJavascriptLocale(view)
                    injectJavascriptPrice(view)
                }
            }
        }
    }

    private fun injectJavascriptLocale(view: WebView) {
        val fragment = "window._banner.setLocalization('" + bannerLanguage + "')"
        // API 19 and above run the script with evaluateJavascript; older versions fall back to a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(fragment, null)
        } else {
            view.loadUrl("javascript:$fragment")
        }
    }

    protected fun injectJavascriptPrice(view: WebView) {
        val fragment = "window._banner.setParams({price:'" + productPrice + "'})"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(fragment, null)
        } else {
            view.loadUrl("javascript:$fragment")
        }
    }

    private fun loadBanner() {
        subscription = dependencies
                .c(Action1<PromosDependencies> { dependencies ->
                    val bannerName = UserOptionsUtil.getHtmlBannerName(this@BaseHtmlInAppPromoActivity)
                    // A missing banner name and a cache miss both take the same fallback path.
                    if (bannerName != null) {
                        val htmlBanner = dependencies
                                .upper
                                .cache
                                .get(bannerName, String::class.java)
                        if (htmlBanner == null) {
                            loadFromDefaultUrlOrFinish()
                        } else {
                            // The cached HTML string is rendered directly, with a null base URL
                            // and no history URL.
                            webView.loadDataWithBaseURL(null, htmlBanner, "text/html", Charsets.UTF_8.name(), null)
                        }
                    } else {
                        loadFromDefaultUrlOrFinish()
                    }
                })
    }

    private fun loadFromDefaultUrlOrFinish() {
        val url = defaultUrl
        if (url != null) {
            webView.loadUrl(url)
        } else {
            finishWithResult(Activity.RESULT_CANCELED)
        }
    }

    /**
     * For example, a traditional Chinese locale yields "zh_Hant", while an en_US default locale
     * yields "en".
     */
    private val bannerLanguage: String
        get() = if (isChineseTraditionLocale())
            TRADITIONAL_CHINESE_LANGUAGE_FOR_BANNER
        else
            Locale.getDefault().language

    inner class WebAppInterface {

        /**
         * Called from page JavaScript, for example Android.clickHandler('buy'). Such calls arrive
         * on a WebView thread rather than the main thread.
         */
        @JavascriptInterface
        fun clickHandler(source: String) {
            when (source) {
                CLICK_SOURCE_START_TRIAL -> onStartTrialClick()
                CLICK_SOURCE_CLOSE -> finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }
}
