/*
 * Holds the ad settings read from JSON under the key "ad_config": an app id plus one config per ad
 * format, where the interstitial config also carries an impressions limit.
 */
package com.dradario.advt.promo.feature

import app.config.Keyed
import json.JsonField

class AdConfigFeature : Keyed {

    override val key = "ad_config"

    /**
     * Each lateinit field throws on access until the JSON reader has set it.
     */
    @JsonField(value = ["app_id"])
    lateinit var appId: String

    @JsonField(value = ["banner"])
    lateinit var bannerConfig: BaseAdvtFeatureConfig

    @JsonField(value = ["interstitial"])
    lateinit var interstitialConfig: InterstitialFeatureConfig

    @JsonField(value = ["rewarded"])
    lateinit var rewardedVideoConfig: BaseAdvtFeatureConfig

    @JsonField(value = ["native"])
    lateinit var nativeBannerConfig: BaseAdvtFeatureConfig
}
