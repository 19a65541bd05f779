/*
 * Intercepts promo actions and passes impressions of custom promos to a handler registered under
 * the promo's customId. Any other action, or a custom promo with no matching handler, is returned
 * as ignored.
 */
package app.promo

import app.promo3.PromoAction
import app.promo10.CustomPromo
import promos.PromoConfig
import interceptor.PromoInterceptor

class PromoActionHandler() : PromoInterceptor() {

    /**
     * Keyed by promoId; registering a second handler with the same id replaces the first.
     */
    private val handlers = HashMap<String, PromoHandler>()

    override fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: PromoFlowController
    ): PromoActionResult = when {

        // For example, an impression of a CustomPromo with a registered customId is consumed; the
        // same promo on any other action is ignored.
        promoConfig is CustomPromo && promoAction == PromoAction.PROMO_IMPRESSION -> {
            val handler = handlers[promoConfig.customId]
            if(handler != null) {
                handler.handlePromo(promoConfig, flowController)
                PromoActionResult.ACTION_CONSUMED
            } else
            PromoActionResult.ACTION_IGNORED
        }

        else -> PromoActionResult.ACTION_IGNORED
    }

    /**
     * A handler must be registered before its impression arrives, or that impression is ignored.
     */
    fun registerHandler(handler: PromoHandler) {
        handlers[handler.promoId] = handler
    }

}
