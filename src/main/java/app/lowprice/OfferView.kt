package app.lowprice

import app.onboarding.model.SubscriptionInfo
import base.MvpView

/**
 * The low-price (one-time offer) dialog as its presenter drives it.
 */
interface OfferView : MvpView {
    fun showProductInfo(info: SubscriptionInfo)

    fun setButtonText(text: String)

    fun close(confirmed: Boolean)
}
