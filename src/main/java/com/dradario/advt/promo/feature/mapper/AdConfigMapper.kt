/*
 * Converts a parsed AdConfigFeature into AdConfig by handing each ad format to a per-unit mapper.
 * Banner, rewarded and native configs share one BaseAdvtConfigMapper, while the interstitial goes
 * through InterstitialConfigMapper so its impressions limit survives.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.AdConfig
import com.dradario.advt.promo.feature.AdConfigFeature

internal class AdConfigMapper {

    private val baseAdvtMapper = BaseAdvtConfigMapper()
    private val interstitialConfigMapper = InterstitialConfigMapper()

    /**
     * Reads every lateinit field, so it throws if any was never set.
     */
    fun transform(feature: AdConfigFeature): AdConfig {
        return AdConfig(
            appId = feature.appId,
            bannerConfig = baseAdvtMapper.transform(feature.bannerConfig),
            interstitialConfig = interstitialConfigMapper.transform(feature.interstitialConfig),
            rewardedVideoConfig = baseAdvtMapper.transform(feature.rewardedVideoConfig),
            nativeBannerConfig = baseAdvtMapper.transform(feature.nativeBannerConfig)
        )
    }
}
