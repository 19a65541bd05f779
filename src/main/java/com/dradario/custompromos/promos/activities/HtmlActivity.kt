/*
 * Shows an HTML promo in a fullscreen WebView. onCreate first checks that the intent carries
 * campaignId, htmlUrl and timeoutSeconds, then configures the WebView, asks the component emitted
 * by dependenciesSubject to load the HTML, and starts a timeout on a main-looper handler. The load
 * callback cancels that timeout and then either renders the HTML or finishes with timeout; the
 * timeout itself also finishes with timeout. After a page finishes loading, its window._banner
 * receives the language code, and page buttons call back through the "Android" bridge to close the
 * promo or run the campaign's strategy. onDestroy disposes the subscription and clears pending
 * handler callbacks.
 */
package com.dradario.custompromos.promos.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.banner.HtmlBannerSource
import com.dradario.realdrum2free.R.layout as LayoutRes
import kotlinx.android.synthetic.main.activity_html.*
import app.promo3.PromoStrategyRegistry
import app.android.hasExtras
import app.android.isChineseTradition
import app.android.locale
import app.android.setImmersiveMode
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class HtmlActivity : FullscreenOrientatedActivity() {

    private var disposable: Disposable? = null

    private val timeoutHandler = Handler(Looper.getMainLooper())

    companion object {
        private val TAG = HtmlActivity::class.java.simpleName
    }

    /**
     * Returns "zh_Hant" for Traditional Chinese locales and the plain language code otherwise,
     * e.g. "de" for a German locale; injectLocalization passes this value to the page.
     */
    private val localizationLanguage: String
        get() {
            val locale = locale()
            if (locale.isChineseTradition()) return "zh_Hant"
            return locale.language
        }

    /**
     * The !! throws if the extra is absent; it is read only from the action path, which runs after
     * hasRequiredParams has passed.
     */
    private val campaignId: String
        get() = intent.getStringExtra("campaignId")!!

    // inner keyword is required due to referencing outer Activity
    inner class JsBridge {

        /**
         * Page script calls this as Android.clickHandler(name); any string other than "close" or
         * "action" is ignored.
         */
        @JavascriptInterface
        fun clickHandler(source: String) {
            when (source) {
                "close" -> finishCancelled()
                "action" -> onActionRequested()
            }
        }

    }

    /**
     * A callback to be invoked by the [HtmlBannerSource]
     */
    private inner class HtmlLoadCallback(
        private val handler: Handler,
        private val timeoutRunnable: Runnable
    ) : HtmlBannerSource.HtmlBannerCallbacks {
        override fun onHtmlLoaded(htmlSourceString: String) {
            // Cancelling the timeout first keeps timeoutRunnable from finishing the activity after
            // the content has arrived.
            handler.removeCallbacks(timeoutRunnable)
            progressBar.visibility = View.GONE
            val charset = Charsets.UTF_8.name()
            // A null base URL and a null history URL are used, and the HTML is declared as UTF-8
            // both in the MIME type and in the encoding argument.
            webView.loadDataWithBaseURL(null, htmlSourceString, "text/html; charset=$charset", charset, null)
        }

        override fun onError(e: Throwable) {
            // The error path also cancels the timeout, so the timeout cannot call
            // finishWithTimeout a second time for the same load.
            handler.removeCallbacks(timeoutRunnable)
            finishWithTimeout()
        }

    }

    private fun hasRequiredParams(): Boolean {
        // The lambda logs each missing key, and the Boolean result decides whether onCreate builds
        // the screen.
        return intent.hasExtras("campaignId", "htmlUrl", "timeoutSeconds") { paramKey: String ->
            Log.d(TAG, "Can't find parameter with key \'$paramKey\' in intent. Closing promo.")
        }
    }

    private fun loadHtmlWithTimeout() {
        val handler = timeoutHandler
        val timeoutRunnable = Runnable {
            Log.d(TAG, "html not loaded due to timeout")
            finishWithTimeout()
        }
        val htmlUrl = intent.getStringExtra("htmlUrl")!!
        // With a default of 0 the delay becomes 0 ms, so the timeout fires as soon as the main
        // looper reaches it.
        val timeoutSeconds = intent.getIntExtra("timeoutSeconds", 0)
        // The subscription is kept so that onDestroy can dispose it, and a load starts for each
        // component that is emitted.
        disposable = dependenciesSubject.subscribe { component ->
            component.getInputHandler().load(htmlUrl, HtmlLoadCallback(handler, timeoutRunnable))
        }
        // Example: timeoutSeconds = 5 gives a delay of 5000 ms.
        handler.postDelayed(timeoutRunnable, TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {
        // According to our javascript in html -- the first argument (string) we send to clickHandler method will be
        // the name of the button, so we can handle different buttons

        webView.apply {
            // Returning true consumes long presses, so the WebView's default long-press handling
            // does not run.
            webView.setOnLongClickListener { true }
            webView.isHapticFeedbackEnabled = false // disables vibration on long click

            settings.javaScriptEnabled = true       // turns on js execution
            addJavascriptInterface(JsBridge(), "Android") // init bridge between js and our app

            webViewClient = object : WebViewClient() {
                // Localization is injected only after the page finishes loading, so the page's
                // script has already run when setLocalization is called.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    view.injectLocalization()
                }
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic webView is used. The WebView must be
        // configured before loadDataWithBaseURL can run from the load callback.
        if (hasRequiredParams()) {
            setContentView(LayoutRes.activity_html)
            setupWebView()
            loadHtmlWithTimeout()
        } else {
            finishWithTimeout()
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView history and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        // In every other case, for any key, the promo finishes as cancelled before default key
        // handling.
        finishCancelled()
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is applied again each time the window regains focus.
        if (hasFocus) {
            setImmersiveMode()
        }
    }

    private fun WebView.injectLocalization() {
        // The language code is placed inside a single-quoted JavaScript string literal.
        evaluateJavascript("window._banner.setLocalization('$localizationLanguage')", null)
    }

    private fun onActionRequested() {
        // Looks up the strategy by campaign id and passes closePromoWithClickAction for it to call
        // back.
        PromoStrategyRegistry.getStrategy(campaignId)
            .perform(this, ::closePromoWithClickAction)
    }

}
