/*
 * Config entry under the key solo_promo_feature that maps the JSON fields enabled, text, url and
 * app_id onto properties; by default it is enabled and the strings are empty.
 */
package com.dradario.integration.features.game

import app.config.Keyed
import json.JsonField

class SoloPromoFeature : Keyed {
    override val key = "solo_promo_feature"

    @JsonField("enabled")
    var enable = true
    @JsonField("text")
    var text = ""
    @JsonField("url")
    var url = ""
    @JsonField( "app_id")
    var appId = ""
}
