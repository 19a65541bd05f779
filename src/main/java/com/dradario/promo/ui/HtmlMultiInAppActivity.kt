package com.dradario.promo.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dradario.promo.ui.subscriptions.SubscriptionContract
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

open class HtmlMultiInAppActivity : HtmlInAppPromoActivity() {

    companion object {
        private val TAG = HtmlMultiInAppActivity::class.java.simpleName
    }

    override val url: String?
        get() = "file:///android_asset/html_subscriptions.html"

    /**
     * SKUs passed in the screen params; the index of a clicked button selects one of them.
     */
    private val skus: MutableList<String> = ArrayList()

    inner class JsBridge {

        @Suppress("unused")
        @JavascriptInterface
        fun clickHandler(source: String) {
            when {
                // Only the last character is read, so "buy12" selects index 2; a non-digit falls
                // back to index 0.
                source.startsWith("buy") -> { //Case when user click on subscription button. Format string as "buyN", where 'N' is a one-digit index of button.
                    selectSku(source.last().toString().toIntOrNull() ?: 0)
                    onBuy()
                }
                source == "close" -> onClose() //Case when user click on close button.
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params extra is required; without it, reading skuList throws. Button indices address
        // this list in its given order.
        skus.apply { addAll(intent.getParcelableExtra<SubscriptionContract.SubscriptionParams>("com.dradario.promo.html.EXTRA_PARAMS").skuList); }

        // Adds interface to communicate between js and java
        webView.addJavascriptInterface(JsBridge(), "Android")
    }

    override fun injectParams(view: WebView?) {
        with(purchaseInfos) {
            // Needs at least three products, since price3 reads index 2. price1 shows twice the
            // first SKU's price, e.g. 4.99 becomes 9.98.
            val price = this[0].priceAmount
            val currency = this[0].currency

            val pr1 = (price * 2)
            val pr2 = price
            val pr3 = this[2].priceAmount

            view?.let {
                injectJs(it, "window._banner.setParams({price1:'${formatPrice(pr1, currency)}'," +
                        "price2:'${formatPrice(pr2, currency)}'," +
                        " price3:'${formatPrice(pr3, currency)} / mo'," +
                        " timer: '$timer'})")
            }
        }
    }

    protected open fun onClose() = close(0)

    /**
     * Formats the price in the given currency; returns an empty string when the currency is blank.
     */
    protected fun formatPrice(price: Float, currency: String): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        // A code is resolved before the blank check because Currency.getInstance throws on an
        // empty code.
        format.currency = Currency.getInstance(resolveCurrencyCode(currency))

        if (currency.isNotBlank()) {
            val priceStr = format.format(price)
            return priceStr
        }

        return ""
    }

    /**
     * Contains info about price. [price] - formatted price string. [priceAmount] - in-app product price, [currency] - currency.
     */
    data class PurchaseInfo(val price: String, val priceAmount: Float, val currency: String)

    protected val purchaseInfos: List<PurchaseInfo>
        get() {
            /**
             * Rebuilt on every access. An SKU with no matching product yields amount 0 and a blank
             * currency, so its price formats as an empty string.
             */
            val inAppProducts = skus.map { drumComponent?.findProduct(it) }

            return inAppProducts.map { PurchaseInfo(PriceFormatter.format(it), it?.priceAmount ?: 0f, it?.currency ?: "") }
        }

    private fun resolveCurrencyCode(currencyStr: String): String {
        return if (currencyStr.isNotBlank()) {
            currencyStr
        } else {
            Currency.getInstance(Locale.getDefault()).currencyCode
        }
    }

    private fun selectSku(buttonIndex: Int) {
        // The page must only send indices below the SKU count; a larger one throws here.
        sku = skus[buttonIndex]

        drumComponent?.findProduct(sku)?.also {
            onBannerError(it.details)
        }
    }
}
