/*
 * Maps an interstitial's JSON settings to ImpressionLimitedConfig, copying the id, the enabled
 * flag and the impressions limit unchanged, including the initial -1.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.ImpressionLimitedConfig
import com.dradario.advt.promo.feature.InterstitialFeatureConfig

internal class InterstitialConfigMapper {

    fun transform(feature: InterstitialFeatureConfig): ImpressionLimitedConfig {
        return ImpressionLimitedConfig(
            id = feature.id,
            enabled = feature.enabled,
            impressionsLimit = feature.impressionsLimit
        )
    }
}
