/*
 * Config entry for a promo item whose key is taken from its type, so type must be assigned before
 * key is read.
 */
package com.dradario.integration.features.selrovex.base

import app.config.Keyed
import json.JsonField

open class PromoItemFeature : Keyed {

    override val key: String get() = type.value

    /**
     * Reading this, or key, before assignment throws UninitializedPropertyAccessException; it has
     * no JsonField annotation.
     */
    lateinit var type: PromoItemType

    enum class PromoItemType(val value: String) {
        SIMPLE("promo_item"),
        COMING_SOON("coming_soon_item")
    }

    @JsonField("title")
    var title: String? = null

    @JsonField("description")
    var description: String? = null

    @JsonField("action_title")
    var actionTitle: String? = null

    @JsonField("position")
    var position: Int? = null

    @JsonField("icon_url")
    var iconUrl: String? = null

    /**
     * This is nullable even though it starts as false, so readers must handle null.
     */
    @JsonField("isVip")
    var isVip: Boolean? = false
}
