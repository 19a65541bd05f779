/*
 * Builds one composite revenue listener from the given list, sets the AppLovin SDK mediation
 * provider, then starts SDK initialization. When the SDK reports completion, its callback creates
 * an ad object for each enabled format, flags it loaded, attaches the shared listener, and hands
 * the list to the caller's AdsInitListener. All of this starts in the constructor, so creating an
 * instance is the only call a caller makes.
 */
package app.applovin

import android.app.Activity
import ads2.BaseAd
import ads.interstitial.InterstitialAdWrapper
import app.ads.applovin.AppLovinRewardedAd
import banner.AppLovinBannerAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import adrevenue.CompositeAdRevenueListener

class AppLovinInitializer(
    activity: Activity,
    enableBanner: Boolean = true,
    enableInterstitial: Boolean = true,
    enableRewarded: Boolean = true,
    adRevenueListeners: List<MaxAdRevenueListener>,
    initListener: AdsInitListener
) {
    init {
        // Every ad unit gets this single composite instead of the raw list; an empty list gives a
        // composite with no listeners added.
        val compositeAdRevenueListener = CompositeAdRevenueListener()
        for (listener in adRevenueListeners) {
            compositeAdRevenueListener.add(listener)

        }

        val sdk = AppLovinSdk.getInstance(activity)
        // Assigned before initializeSdk is called, so the provider is already set when
        // initialization starts.
        sdk.mediationProvider = "max"
        AppLovinSdk.initializeSdk(activity) {
            // Runs only inside the SDK's completion callback, so ad objects are never built before
            // initialization finishes.
            createAdUnits(
                enableBanner,
                activity,
                enableInterstitial,
                enableRewarded,
                initListener,
                compositeAdRevenueListener,
                it
            )
        }
    }

    private fun createAdUnits(
        enableBanner: Boolean,
        activity: Activity,
        enableInterstitial: Boolean,
        enableRewarded: Boolean,
        initListener: AdsInitListener,
        compositeAdRevenueListener: CompositeAdRevenueListener,
        configuration: AppLovinSdkConfiguration
    ) {
        // The list keeps the order banner, interstitial, rewarded; with all three flags false the
        // listener is still called, with an empty list.
        val enabledAds = arrayListOf<BaseAd>()

        if (enableBanner) {
            enabledAds.add(
                AppLovinBannerAd(activity).apply {
                    // Each ad is flagged loaded as soon as it is created, before it is returned to
                    // the caller.
                    isLoaded = true
                    setRevenueListener(compositeAdRevenueListener)
                }
            )
        }

        if (enableInterstitial) {
            enabledAds.add(
                InterstitialAdWrapper(activity).apply {
                    isLoaded = true
                    setRevenueListener(compositeAdRevenueListener)
                }
            )
        }

        if (enableRewarded) {
            enabledAds.add(
                AppLovinRewardedAd(activity).apply {
                    isLoaded = true
                    setRevenueListener(compositeAdRevenueListener)
                }
            )
        }

        initListener.onAdsReady(enabledAds)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface AdsInitListener {
        fun onAdsReady(enabledAds: List<BaseAd>)
    }

}
