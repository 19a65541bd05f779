/*
 * Holds the per-format ad unit settings for one app id and answers lookups by AdType: configFor
 * picks a unit, isEnabled reads that unit's enabled flag, and impressionCap turns the interstitial
 * unit's raw limit into a usable count. Equality, hashing and the text form are written by hand
 * over all five fields.
 */
package ads.config

import ads2.AdType

class AdConfig(
    private val appId: String,
    private val bannerConfig: AdUnitConfig,
    private val interstitialConfig: ImpressionLimitedConfig,
    private val rewardedVideoConfig: AdUnitConfig,
    private val nativeBannerConfig: AdUnitConfig
) {

    fun configFor(type: AdType): AdUnitConfig {
        return when (type) {
            AdType.BANNER -> bannerConfig
            AdType.INTERSTITIAL -> interstitialConfig
            AdType.REWARDED_VIDEO -> rewardedVideoConfig
        }
    }

    // -1 stands for "no limit"; other negative values mean no impressions at all
    fun impressionCap(): Int {
        // Only the interstitial unit carries a limit; for example 3 returns 3, -1 returns
        // Int.MAX_VALUE and -4 returns 0.
        val cap = interstitialConfig.impressionsLimit
        return when {
            cap == -1 -> Int.MAX_VALUE
            cap < 0 -> 0
            else -> cap
        }
    }

    fun isEnabled(advtType: AdType): Boolean {
        return configFor(advtType).enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdConfig) return false

        // AdUnitConfig does not override equals, so the unit configs below match only when they
        // are the same instances.
        if (appId != other.appId) return false
        if (bannerConfig != other.bannerConfig) return false
        if (interstitialConfig != other.interstitialConfig) return false
        if (rewardedVideoConfig != other.rewardedVideoConfig) return false
        if (nativeBannerConfig != other.nativeBannerConfig) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + bannerConfig.hashCode()
        result = 31 * result + interstitialConfig.hashCode()
        result = 31 * result + rewardedVideoConfig.hashCode()
        result = 31 * result + nativeBannerConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdConfig(appId=$appId, bannerConfig=$bannerConfig, interstitialConfig=$interstitialConfig, rewardedVideoConfig=$rewardedVideoConfig, nativeBannerConfig=$nativeBannerConfig)"
    }
}
