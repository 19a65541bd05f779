/*
 * Turns promo actions into named events that carry the promo's extras plus the device time.
 */
package app.promo6

import app.events.EventSender
import app.promo3.PromoAction
import promos.PromoConfig

class PromoEventTracker(private val analyticsSender: EventSender) {

    /**
     * PROMO_CANCELED is reported under the name "PROMO_CLOSED".
     */
    private val eventNames = mapOf(
            PromoAction.PROMO_IMPRESSION to "PROMO_IMPRESSION",
            PromoAction.PROMO_CLICKED to "PROMO_CLICKED",
            PromoAction.PROMO_CANCELED to "PROMO_CLOSED"
    )

    private fun buildParams(promoConfig: PromoConfig): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(promoConfig.extras)
            // Put after the extras, so it overrides any "device_time" entry the config supplies;
            // the value is milliseconds since the epoch.
            put("device_time", System.currentTimeMillis().toString())
        }
    }

    fun trackPromoAction(promoAction: PromoAction, promoConfig: PromoConfig) {
        // Actions missing from eventNames send nothing.
        eventNames[promoAction]?.let { eventName ->
            analyticsSender.sendEvent(eventName, buildParams(promoConfig))
        }
    }

    companion object {

    }
}
