/*
 * Adds an impressions limit to the shared ad-unit settings, initialised to -1.
 */
package com.dradario.advt.promo.feature

import json.JsonDefault
import json.JsonField

class InterstitialFeatureConfig : BaseAdvtFeatureConfig() {

    @JsonField(value = ["impressions_limit"])
    @JsonDefault
    var impressionsLimit: Int = -1
}
