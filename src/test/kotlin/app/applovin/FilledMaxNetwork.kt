/*
 * Answers as the network behind the AppLovin MAX SDK through Robolectric shadows of its banner,
 * interstitial and rewarded classes. Each shadow keeps the listeners the app sets. On load, it
 * answers at once with a MaxAd that ad builds from the real object's unit id. Shows of full-screen
 * ads replay the callbacks synchronously, in a fixed order. The ad and reward objects are dynamic
 * proxies, so only the methods named in their when blocks return values and all others return
 * null.
 */
package app.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Proxy

/**
 * Test input: the ad network behind the AppLovin MAX SDK, answering as a network with a fill would. Each ad the app
 * requests loads at once; a shown ad is displayed, paid ([REVENUE] per impression), rewards a rewarded video, and
 * is closed by the user. Use with @Config(shadows = [FilledMaxNetwork.Banner::class, ...],
 * instrumentedPackages = ["com.applovin.mediation.ads"]).
 */
object FilledMaxNetwork {
    /**
     * Every impression reports this value, which the banner test looks for in the logs as 0.0042
     * USD and as 0.004200.
     */
    const val REVENUE = 0.0042

    /** A filled impression of [unit] as the SDK reports it. */
    fun ad(unit: String, format: MaxAdFormat): MaxAd = Proxy.newProxyInstance(MaxAd::class.java.classLoader, arrayOf(MaxAd::class.java)) { _, m, _ ->
        when (m.name) {
            "getAdUnitId" -> unit
            "getNetworkName" -> "FilledNetwork"
            "getNetworkPlacement" -> "${format.label}-placement"
            "getPlacement" -> null
            "getCreativeId" -> "creative-1"
            "getRevenue" -> REVENUE
            "getFormat" -> format
            "toString" -> "MaxAd($unit)"
            else -> null
        }
    } as MaxAd

    /**
     * Every rewarded show shares this reward, with label coins and amount 1.
     */
    private val reward = Proxy.newProxyInstance(MaxReward::class.java.classLoader, arrayOf(MaxReward::class.java)) { _, m, _ ->
        when (m.name) { "getLabel" -> "coins"; "getAmount" -> 1; else -> null }
    } as MaxReward

    @Implements(MaxAdView::class)
    class Banner : ShadowViewGroup() {
        /**
         * Robolectric injects the real view, so the ad carries whatever unit id the app gave it.
         */
        @RealObject lateinit var real: MaxAdView
        private var listener: MaxAdViewAdListener? = null
        private var revenue: MaxAdRevenueListener? = null

        @Implementation fun setListener(listener: MaxAdViewAdListener?) { this.listener = listener }
        @Implementation fun setRevenueListener(listener: MaxAdRevenueListener?) { revenue = listener }
        /**
         * A banner load reports the load and pays revenue in the same call, so each banner load
         * counts as a paid impression.
         */
        @Implementation fun loadAd() {
            val ad = ad(real.adUnitId, MaxAdFormat.BANNER)
            listener?.onAdLoaded(ad)
            revenue?.onAdRevenuePaid(ad)
        }
    }

    @Implements(MaxInterstitialAd::class)
    class Interstitial {
        @RealObject lateinit var real: MaxInterstitialAd
        private var listener: MaxAdListener? = null
        private var revenue: MaxAdRevenueListener? = null
        /**
         * Only a load sets it and a show clears it, so a second show needs a new load before
         * isReady is true again.
         */
        private var ready = false

        @Implementation fun setListener(listener: MaxAdListener?) { this.listener = listener }
        @Implementation fun setRevenueListener(listener: MaxAdRevenueListener?) { revenue = listener }
        @Implementation fun loadAd() { ready = true; listener?.onAdLoaded(ad(real.adUnitId, MaxAdFormat.INTERSTITIAL)) }
        @Implementation fun isReady() = ready
        /**
         * Callbacks run displayed, then revenue paid, then hidden, all before showAd returns.
         */
        @Implementation fun showAd() {
            val ad = ad(real.adUnitId, MaxAdFormat.INTERSTITIAL)
            ready = false
            listener?.onAdDisplayed(ad)
            revenue?.onAdRevenuePaid(ad)
            listener?.onAdHidden(ad)
        }
    }

    @Implements(MaxRewardedAd::class)
    class Rewarded {
        @RealObject lateinit var real: MaxRewardedAd
        private var listener: MaxRewardedAdListener? = null
        private var revenue: MaxAdRevenueListener? = null
        private var ready = false

        @Implementation fun setListener(listener: MaxRewardedAdListener?) { this.listener = listener }
        @Implementation fun setRevenueListener(listener: MaxAdRevenueListener?) { revenue = listener }
        @Implementation fun loadAd() { ready = true; listener?.onAdLoaded(ad(real.adUnitId, MaxAdFormat.REWARDED)) }
        @Implementation fun isReady() = ready
        @Implementation fun showAd() {
            val ad = ad(real.adUnitId, MaxAdFormat.REWARDED)
            ready = false
            listener?.onAdDisplayed(ad)
            revenue?.onAdRevenuePaid(ad)
            // The reward arrives after the revenue and before onAdHidden, so listeners see it
            // while the ad is still open.
            listener?.onUserRewarded(ad, reward)
            listener?.onAdHidden(ad)
        }
    }
}
