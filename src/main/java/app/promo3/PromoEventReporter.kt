/*
 * Turns each kind of promo event into one PromoAction and passes it, with the config, to a single
 * abstract handler. A subclass therefore implements only dispatchAction to receive every kind of
 * event.
 */
package app.promo3

import promos.PromoConfig

abstract class PromoEventReporter {

    fun reportImpression(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_IMPRESSION, promoConfig)
    }

    fun reportClicked(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_CLICKED, promoConfig)
    }

    fun reportCanceled(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_CANCELED, promoConfig)
    }

    fun reportClosed(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_CLOSED, promoConfig)
    }

    fun reportPrecache(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_PRECACHE, promoConfig)
    }

    fun reportFailedToShow(promoConfig: PromoConfig) {
        dispatchAction(PromoAction.PROMO_FAILED_TO_SHOW, promoConfig)
    }

    /**
     * Called once per report call with the matching action, and subclasses decide where it goes.
     */
    abstract fun dispatchAction(action: PromoAction, promoConfig: PromoConfig)

}
