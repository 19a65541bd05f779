/*
 * Forwards each paid AppLovin MAX ad impression to the AppsFlyer ad revenue logger, tagged with ad
 * unit, ad type, placement and country. The revenue is always reported in US dollars. The activity
 * is held only weakly. Once the activity is gone, the SDK lookup yields null and the country is
 * sent as an empty string.
 */
package app.ads.revenue

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.lang.ref.WeakReference
import java.util.Currency
import java.util.Locale

/**
 * Handles AppLovin Max ads revenue track.
 */
class AppLovinRevenueListener(
    activity: Activity,
) : MaxAdRevenueListener {
    private val activityRef = WeakReference(activity)

    override fun onAdRevenuePaid(ad: MaxAd) {
        val additionalParameters = mutableMapOf<String, String>().apply {
            this["ad_unit"] = ad.adUnitId
            this["ad_type"] = ad.toAdType()
            this["placement"] = ad.networkPlacement
            this["country"] = sdk?.configuration?.countryCode ?: ""
        }
        AppsFlyerAdRevenue.logAdRevenue(
            ad.networkName,
            MediationNetwork.applovinmax,
            Currency.getInstance(Locale.US),
            ad.revenue,
            additionalParameters,
        )
    }

    /**
     * Maps the four listed MAX formats to AppsFlyer event type names. Any other format falls back
     * to the format's own display name.
     */
    private fun MaxAd.toAdType(): String {
        return when (format) {
            MaxAdFormat.BANNER -> AppsFlyerAdNetworkEventType.BANNER
            MaxAdFormat.INTERSTITIAL -> AppsFlyerAdNetworkEventType.INTERSTITIAL
            MaxAdFormat.REWARDED -> AppsFlyerAdNetworkEventType.REWARDED
            MaxAdFormat.NATIVE -> AppsFlyerAdNetworkEventType.NATIVE
            else -> null
        }?.toString() ?: format.displayName
    }

    /**
     * Resolved on every access and never cached, so it turns null as soon as the activity has been
     * collected.
     */
    private val sdk: AppLovinSdk?
        get() {
            return activityRef.get()?.let { AppLovinSdk.getInstance(it) }
        }
}
