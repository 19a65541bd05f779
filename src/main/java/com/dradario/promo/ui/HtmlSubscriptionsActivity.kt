/*
 * Adds dependency injection and analytics events for show, buy and close to the multi-SKU HTML
 * promo screen. Injection runs after the parent's onCreate; if the application is not a
 * DrumApplication it is skipped, and any later read of the lateinit analytics field throws.
 */
package com.dradario.promo.ui

import android.os.Bundle
import android.webkit.WebView
import com.dradario.integration.features.promo.analytics.Analytics
import com.dradario.realdrum.DrumApplication
import javax.inject.Inject

class HtmlSubscriptionsActivity : HtmlMultiInAppActivity() {

    @field:[Inject]
    lateinit var analytics: Analytics

    companion object

    override val url: String?
        get() = "file:///android_asset/html_subscriptions.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as? DrumApplication)?.appComponent()?.subscriptionsComponentBuilder()
                ?.build()?.inject(this)
        promoType = "subscriptions_promo"
    }

    override fun injectParams(view: WebView?) {
        analytics.onShow("subscriptions_promo")

        with(purchaseInfos) {
            // Only the first product's price is injected, so one SKU is enough here, while an
            // empty list throws at index 0.
            val price = this[0].priceAmount
            val currency = this[0].currency

            view?.let {
                injectJs(it, "window._banner.setParams({price1:'${formatPrice(price, currency)}'," +
                        "timer: '$timer'})")
            }
        }
    }

    override fun onBuy() {
        super.onBuy()

        // The JS bridge sets sku just before onBuy, so this reports the clicked product; an
        // unknown product sends no event.
        drumComponent?.findProduct(sku)?.also {
            analytics.onBuyClick(it, promoType)
        }
    }

    /**
     * Just sets to account that user closed the screen with no intension to buy.
     */
    override fun onClose() {
        analytics.onClose()
        super.onClose()
    }
}
