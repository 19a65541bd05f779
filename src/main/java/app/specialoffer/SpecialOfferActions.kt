package app.specialoffer

import base.Presenter
import specialoffer.SpecialOfferView

/**
 * Presenter of the special offer screen: onResume starts the purchase, dismiss closes the offer.
 */
interface SpecialOfferActions : Presenter<SpecialOfferView> {
    fun onResume()
    fun dismiss()
}
