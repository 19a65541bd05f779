/*
 * Shows an HTML purchase promo in a WebView loaded from a local asset and connects the page's
 * buttons to the Google purchaser. onCreate reads the SKU and the close timer from the intent
 * extra and registers a JS bridge named "Android". It also injects sizes each time a page finishes
 * loading, and injects the price and timer whenever the inventory-loaded stream emits true. The
 * page sources "close" and "buy0" either close the promo or start a purchase whose callback closes
 * it. The back button does nothing, and the back key only steps back through web history.
 */
package com.dradario.promo.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dradario.custompromos.utils.LocaleUtils
import com.dradario.custompromos.PromoConstants
import com.dradario.custompromos.promos.activities.BaseHtmlInAppPromoActivity
import com.dradario.rx.utils.RxHelper
import com.dradario.promo.ui.subscriptions.SubscriptionContract.SubscriptionParams
import com.dradario.realdrum.DrumFreeApplication
import com.dradario.realdrum.inapp.GooglePurchaser
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale

open class HtmlInAppPromoActivity : BaseHtmlInAppPromoActivity() {

    companion object {
        private val TAG = HtmlInAppPromoActivity::class.java.simpleName ?: ""
    }

    /**
     * Stays 0 without the intent extra; it reaches the page as text.
     */
    var timer = 0
        private set


    /**
     * Set only from the intent extra; it must be set before injectParams or onBuy reads it.
     */
    lateinit var sku: String

    /**
     * The cast throws ClassCastException if the application is of another type.
     */
    private val drumApplication by lazy(LazyThreadSafetyMode.NONE) { application as DrumFreeApplication }

    /**
     * Null when inAppPurchaser() is not a GooglePurchaser; then every purchaser call in this class
     * is skipped.
     */
    protected val purchaser: GooglePurchaser? by lazy(LazyThreadSafetyMode.NONE) { drumApplication.inAppPurchaser() as? GooglePurchaser }

    override val url = "file:///android_asset/html_inapp_banner.html"

    protected var promoType: String = PromoConstants.PromoType.HtmlInAppPromo.name

    /**
     * Overwritten by injectParams with the formatted price of the product.
     */
    final override var price = "USELESS VALUE"

    final override val localization: String
        get() {
            // Traditional Chinese gets "zh_Hant"; any other locale sends only its language code,
            // so en_US gives "en" and zh_CN gives "zh".
            return if (LocaleUtils.isTraditionalChinese()) "zh_Hant" else Locale.getDefault().language
        }


    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("com.dradario.promo.html.EXTRA_PARAMS")) {
            val params = intent.getParcelableExtra<SubscriptionParams>("com.dradario.promo.html.EXTRA_PARAMS") as SubscriptionParams
            // Only the first SKU is used, so skuList must not be empty.
            sku = params.skuList[0]
            timer = params.closeTime
        }

        // Page scripts reach JsBridge.clickHandler as window.Android.clickHandler.
        webView.addJavascriptInterface(JsBridge(), "Android")

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                injectSizes(view)
            }
        }
        purchaser?.apply {
            // Errors are only printed; each true emission injects the params again, while false is
            // ignored.
            observeInventoryLoaded()?.let { RxHelper.applySchedulers(it) }?.subscribeBy(onError= StackTraceLogger::invoke) {
                if (it) {
                    injectParams(webView)
                }
            }
        }

    }

    /**
     * The back key is always consumed. With web history it goes back one page, otherwise it does
     * nothing. Other keys are left to the system.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onResume() {
        super.onResume()
        purchaser?.bindActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base class has handled the result.
        purchaser?.onActivityResult(requestCode, resultCode, data)
    }

    final override fun injectSizes(view: WebView?) {
        super.injectSizes(view)
    }

    override fun injectParams(view: WebView?) {
        price = PriceFormatter.formatPrice(purchaser?.getProduct(sku))
        // With price "$0.99" and timer 30 this runs window._banner.setParams({price:'$0.99',
        // timer: '30'}).
        view?.injectJs("window._banner.setParams({price:'$price', timer: '$timer'})")
    }

    override fun onBuy() {
        purchaser?.apply {
            // Errors from the purchase are dropped by IgnoreErrorHandler.
            purchase(sku, promoType, { close(0) }, IgnoreErrorHandler)
        }
    }

    /**
     * Left empty, so the back button neither closes the promo nor finishes the activity.
     */
    override fun onBackPressed() {
        // disable button
    }

    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) { }
    }


    inner class JsBridge {
        @JavascriptInterface
        fun clickHandler(source: String) {
            // Any other source value is ignored.
            when (source) {
                "close" -> close(0)
                "buy0" -> onBuy()
            }
        }

    }

    /**
     * Used for errors from the inventory-loaded stream.
     */
    private object StackTraceLogger: (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            error.printStackTrace()
        }
    }
}
