package adloader

import ads.events.EventLogger
import ads2.AdType
import android.app.Activity
import app.ads.revenue.AppLovinRevenueListener
import app.ads2.AdRevenueTracker
import app.analytics2.FirebaseAnalyticsTracker
import app.applovin.AppLovinInitializer
import app.lorvidor.MaxRevenueTracker

/**
 * Starts the ad SDK for the activity with the app's ad revenue listeners (AppsFlyer, the ad event
 * log, Firebase); the listener gets the ads once the SDK is ready.
 */
object AdLoader {
    /**
     * @param ignoreRulesFor ad types that get no ad unit
     */
    @JvmStatic
    fun load(
        context: Activity,
        adProvider: EventLogger,
        eventLogger: FirebaseAnalyticsTracker,
        ignoreRulesFor: List<AdType>,
        listener: AppLovinInitializer.AdsInitListener
    ) {
        AppLovinInitializer(
            activity = context,
            enableBanner = AdType.BANNER !in ignoreRulesFor,
            enableInterstitial = AdType.INTERSTITIAL !in ignoreRulesFor,
            enableRewarded = AdType.REWARDED_VIDEO !in ignoreRulesFor,
            adRevenueListeners = listOf(
                AppLovinRevenueListener(context),
                AdRevenueTracker(adProvider),
                MaxRevenueTracker(eventLogger)
            ),
            initListener = listener
        )
    }
}
