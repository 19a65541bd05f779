package adcontroller

import app.logging.Logger
import app.promo10.InterstitialPromo
import app.promo3.PromoAction
import interceptor.PromoInterceptor
import promos.PromoConfig

/**
 * Interceptor of interstitial promos that shows them as ads: the precache action loads the ad, the
 * show action shows it, and the promo flow closes when the ad is clicked, closed or fails to show.
 * Actions of other promos and other actions go on to the default handling.
 */
abstract class BaseAdController(private val logger: Logger) : PromoInterceptor() {

    abstract fun reset()

    abstract fun load(config: InterstitialPromo, onInterstitialLoaded: () -> Unit, onInterstitialFailedToLoad: () -> Unit)

    abstract fun show(
        config: InterstitialPromo,
        onInterstitialClicked: () -> Unit,
        onInterstitialClosed: () -> Unit,
        onInterstitialFailedToShow: () -> Unit
    )

    override fun intercept(
        promoAction: PromoAction,
        promoConfig: PromoConfig,
        flowController: PromoFlowController
    ): PromoActionResult {
        if (promoConfig !is InterstitialPromo) return PromoActionResult.ACTION_IGNORED
        return when (promoAction) {
            PromoAction.PROMO_PRECACHE -> {
                load(promoConfig,
                    { logger.logDebug(TAG, "Interstitial loaded for '${promoConfig.title}'") },
                    { logger.logWarning(TAG, "Interstitial failed to load for '${promoConfig.title}'") })
                PromoActionResult.ACTION_CONSUMED
            }
            PromoAction.PROMO_IMPRESSION -> {
                show(promoConfig,
                    { flowController.close() },
                    { flowController.close() },
                    {
                        logger.logWarning(TAG, "Interstitial failed to show for '${promoConfig.title}'")
                        flowController.close()
                    })
                PromoActionResult.ACTION_CONSUMED
            }
            else -> PromoActionResult.ACTION_IGNORED
        }
    }

    companion object {
        private const val TAG = "BaseAdController"
    }
}
