/*
 * Copies one ad unit's id and enabled flag into an AdUnitConfig; any subclass fields, such as an
 * impressions limit, are dropped.
 */
package com.dradario.advt.promo.feature.mapper

import ads.config.AdUnitConfig
import com.dradario.advt.promo.feature.BaseAdvtFeatureConfig

internal class BaseAdvtConfigMapper {

    fun transform(feature: BaseAdvtFeatureConfig): AdUnitConfig {
        return AdUnitConfig(
            id = feature.id,
            enabled = feature.enabled
        )
    }
}
