/*
 * Shows an HTML promo banner in a full-screen WebView and sends its button presses back to Kotlin.
 * onCreate builds the WebView, exposes JsBridge to page scripts as Android, and subscribes
 * ContentLoader to getEvents(). For each PromoInput, ContentLoader loads banner HTML read through
 * the input's converter, or falls back to the url property and closes when that is null. When a
 * page finishes loading, PageClient calls injectSizes, which pushes the localization, the escaped
 * price and the screen size in dp into window._banner. Subclasses supply price, onBuy and
 * onBannerError.
 */
package com.dradario.custompromos.promos.activities

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradario.custompromos.promos.PromoInput
import com.dradario.custompromos.utils.FileNames
import com.dradario.custompromos.utils.LocaleUtils
import com.dradario.custompromos.utils.WindowUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Locale
import kotlin.math.ceil

abstract class BaseHtmlInAppPromoActivity : PromoActivity() {

    /**
     * Assigned in onCreate before the event subscription starts, so ContentLoader finds it
     * initialized.
     */
    protected lateinit var webView: WebView
    /**
     * Fallback address used when there is no banner name or no banner content; null makes
     * loadBannerUrl close the activity.
     */
    protected open val url: String? = null

    /**
     * Disposed in onDestroy so promo events no longer reach the WebView.
     */
    private var disposable: Disposable? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowUtils.setup(this)
        WindowUtils.refresh(this)

        webView = with(WebView(this)) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // disable selection
            setOnLongClickListener(BlockLongClick.listener)

            isHapticFeedbackEnabled = false

            settings.javaScriptEnabled = true
            addJavascriptInterface(JsBridge(), "Android")
            // Sizes and params are injected from onPageFinished, after the page's own scripts have
            // run.
            webViewClient = PageClient(this@BaseHtmlInAppPromoActivity)
            this
        }
        setContentView(webView)

        disposable = getEvents().subscribe(ContentLoader(this))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            WindowUtils.refresh(this)
    }

    /**
     * With history, Back goes back in the WebView and consumes the key; any other key, or Back
     * with no history, closes with code 0 and then falls through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        close(0)
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    protected open fun injectSizes(view: WebView?) {
        view?.let { it.injectJs("window._banner.setLocalization('${getLocalization()}')") }
        injectParams(view)

        // Densities of 3.5 and above are rounded up: at 3.5 a 1440x2560 screen reports 360x640
        // instead of about 411x731.
        var density = resources.displayMetrics.density
        if (density >= 3.5) density = ceil(density)
        val fWidth = resources.displayMetrics.widthPixels / density
        val fHeight = resources.displayMetrics.heightPixels / density
        view?.let { it.injectJs("window._banner.setSizes($fWidth, $fHeight)") }
    }

    protected open fun injectParams(view: WebView?) {
        // Backslashes are escaped before quotes, so a price with a quote becomes \' and the added
        // backslash is not doubled.
        val script = "window._banner.setParams(${with(StringBuilder(1024)) {
            append("{")
            append("price:'").append(price.replace("\\", "\\\\").replace("'", "\\'")).append("'")
            append("}")
            toString()
        }})"
        view?.let { view.injectJs(script) }
    }

    protected open fun getLocalization(): String {
        return when {
            // Traditional Chinese is sent as zh_Hant; any other locale sends only its language
            // code, e.g. en.
            LocaleUtils.isChineseTraditional() -> "zh_Hant"
            else -> Locale.getDefault().language
        }
    }

    class PageClient(private val activity: BaseHtmlInAppPromoActivity) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            activity.injectSizes(view)
        }

    }

    inner class JsBridge {

        @Suppress("unused")
        @JavascriptInterface
        fun clickHandler(source: String) {
            when (source) {
                "buy" -> onBuy()
                "close" -> close(0)
            }
        }

    }

    protected abstract val price: String
    protected abstract fun onBannerError(error: String)
    abstract fun onBuy()

    private class ContentLoader(private val activity: BaseHtmlInAppPromoActivity) : Consumer<PromoInput> {

        // Reads content under the banner name from the intent and loads it as UTF-8 HTML with a
        // null base URL; a missing name or missing content falls back to loadBannerUrl.
        override fun accept(promoInput: PromoInput) {
            val bannerName = activity.getBannerName()

            if (bannerName != null) {
                val content = promoInput.upper.converter.read(FileNames.fromName(bannerName), String::class.java)

                if (content != null) {
                    with(Charsets.UTF_8.name()) {
                        activity.webView.loadDataWithBaseURL(null, content, "text/html; charset=$this", this, null)
                    }
                } else {
                    activity.loadBannerUrl()
                }
            } else {
                activity.loadBannerUrl()
            }
        }
    }

    private object BlockLongClick {

        /**
         * Consumes every long press, so the WebView shows no text-selection menu.
         */
        val listener by lazy { View.OnLongClickListener { true } }

    }

    companion object {

        /**
         * Null when the intent has no extras or no KEY_BANNER_NAME.
         */
        fun BaseHtmlInAppPromoActivity.getBannerName(): String? = with(intent.extras) { this?.getString("KEY_BANNER_NAME") }

        fun BaseHtmlInAppPromoActivity.loadBannerUrl() {
            url?.let { webView.loadUrl(it) }
                    ?: close(0)
        }

        /**
         * evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
         * URL.
         */
        protected fun WebView.injectJs(script: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                evaluateJavascript(script, null)
            else
                loadUrl("javascript:${script}")
        }

    }

}
