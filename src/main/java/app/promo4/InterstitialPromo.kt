/*
 * Interstitial promo meant to be rendered by an interceptor; if none takes the show action, it
 * logs a warning and reports failure.
 */
package app.promo4

import android.app.Activity
import app.logging.Logger
import app.config.PromoEvent
import app.limits.ValueHolder
import app.promo10.InterstitialPromo as InterstitialPromoConfig

open class InterstitialPromo(
        config: InterstitialPromoConfig,
        relatedCampaignId: String,
        private val logger: Logger
) : PromoBase<InterstitialPromoConfig>(config, relatedCampaignId) {

    override fun showInActivity(activity: Activity) {
        logger.logWarning("InterstitialPromo",
                "Interstitial campaign wasn't intercepted and failed to show. Campaign name: '${config.title}'.")
        notifyFailed()
    }

    fun matchesEvent(event: PromoEvent, eventCounter: ValueHolder<Int>): Boolean {
        val preCacheStep = config.preCacheStep
        val value = eventCounter.value
        // True when any rule matches the event's name and params at the current counter value with
        // the config's pre-cache step; false when there are no rules.
        return actions.any { it.matchesWithStep(event.name, event.params, value, preCacheStep) }
    }

    fun dismiss() {
        notifyDismissed()
    }

}
