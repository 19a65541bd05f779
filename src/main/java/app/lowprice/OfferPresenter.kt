package app.lowprice

import base.Presenter

/**
 * Presenter of the low-price dialog: buy or dismiss.
 */
interface OfferPresenter : Presenter<OfferView> {
    fun onDismissClicked()

    fun onBuyClicked()
}
