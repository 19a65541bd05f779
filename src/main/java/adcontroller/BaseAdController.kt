package adcontroller

import app.logging.Logger
import app.promo10.InterstitialPromo
import app.promo3.PromoAction
import interceptor.PromoInterceptor
import promos.PromoConfig

/**
 * Takes over the interstitial promos: a precache loads the ad, an impression shows it, and the
 * promo flow is closed once the ad is closed or fails to show. Other promos go on as usual.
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
                    { logger.logDebug(TAG, "interstitial loaded") },
                    { logger.logWarning(TAG, "interstitial failed to load") })
                PromoActionResult.ACTION_CONSUMED
            }
            PromoAction.PROMO_IMPRESSION -> {
                show(promoConfig,
                    { logger.logDebug(TAG, "interstitial clicked") },
                    { flowController.close() },
                    {
                        logger.logWarning(TAG, "interstitial failed to show")
                        flowController.close()
                    })
                PromoActionResult.ACTION_CONSUMED
            }
            else -> PromoActionResult.ACTION_IGNORED
        }
    }

    private companion object {
        const val TAG = "AdController"
    }
}
