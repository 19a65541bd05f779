/*
 * Pairs a PromoType with the interceptor that displays that promo. PromoManager.addAdapter
 * consumes these pairs.
 */
package app.rx

import android.app.Activity
import ads2.AdManager
import app.ads3.InterstitialAds
import app.logging.Logger
import com.dradario.custompromos.promos.promo.PromoType
import interceptor.PromoInterceptor

/**
 * The private constructor means only the nested classes can extend this one. Each entry's type is
 * therefore fixed by which subclass is chosen.
 */
abstract class PromoEntry private constructor(val type: PromoType, val interceptor: PromoInterceptor) {
    class CustomPromoEntry internal constructor(interceptor: PromoInterceptor) :
        PromoEntry(PromoType.CUSTOM_PROMO, interceptor)

    /**
     * Builds its own InterstitialAds from the activity, ad manager and logger.
     */
    class InterstitialPromoEntry(activity: Activity, manager: AdManager, logger: Logger) :
        PromoEntry(PromoType.INTERSTITIAL, InterstitialAds(activity, manager, logger))
}
