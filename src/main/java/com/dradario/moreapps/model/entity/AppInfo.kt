/*
 * Its annotated fields are filled from the JSON keys they name, and an entry that lacks a key
 * keeps the field's default: empty for strings and false for flags. It is Serializable, like
 * MoreAppsFeature, which holds a list of these.
 */
package com.dradario.moreapps.model.entity

import json.JsonField
import java.io.Serializable

/**
 * One app entry of the more-apps feed, as it comes from the remote config.
 */
class AppInfo : Serializable {
    @JsonField("app_name")
    var appName: String = ""

    @JsonField("title")
    var title: String = ""

    @JsonField("app_description")
    var appDescription: String = ""

    @JsonField("icon_image_url")
    var iconImageUrl: String = ""

    @JsonField("back_port_image_url")
    var backPortImageUrl: String = ""

    @JsonField("back_land_image_url")
    var backLandImageUrl: String = ""

    @JsonField("app_id")
    var appId: String = ""

    @JsonField("hide_free_ribbon")
    var hideFreeRibbon: Boolean = false

    @JsonField("free")
    var free: Boolean = false

    @JsonField("new")
    var new: Boolean = false

    @JsonField("product_id")
    var productId: String = ""

    @JsonField("link_to_app")
    var linkToApp: String = ""

    /**
     * This is the one flag that defaults to true, so an entry without the key stays active.
     */
    @JsonField("active")
    var active: Boolean = true
}
