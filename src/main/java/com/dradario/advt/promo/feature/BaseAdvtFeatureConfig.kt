/*
 * Per-ad-unit JSON settings, an id and an enabled flag, extended by the interstitial config.
 */
package com.dradario.advt.promo.feature

import json.JsonDefault
import json.JsonField

open class BaseAdvtFeatureConfig {

    @JsonField(value = ["id"])
    lateinit var id: String

    @JsonField(value = ["enabled"])
    @JsonDefault
    var enabled: Boolean = true
}
