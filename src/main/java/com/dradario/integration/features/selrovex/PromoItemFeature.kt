/*
 * Holds one promo item's settings, each field filled from the JSON key named in its annotation;
 * every field may be null, and isVip starts false.
 */
package com.dradario.integration.features.selrovex

import json.JsonField as ConfigKey

class PromoItemFeature {

    @ConfigKey("title")
    val title: String? = null

    @ConfigKey("description")
    val description: String? = null

    @ConfigKey("action_title")
    val actionTitle: String? = null

    @ConfigKey("icon_url")
    val iconUrl: String? = null

    @ConfigKey("position")
    val position: Int? = null

    @ConfigKey("isVip")
    val isVip: Boolean? = false

    companion object
}
