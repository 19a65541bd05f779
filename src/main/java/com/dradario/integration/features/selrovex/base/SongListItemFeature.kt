/*
 * Config entry under the key selrovex_promo_items that holds an enable switch, which starts true,
 * and an array of promo items for a song list. Item setters are private, so other code can only
 * read the values. PromoType2 turns an item's raw type string into a known promo type.
 */
package com.dradario.integration.features.selrovex.base

import app.config.Keyed
import json.JsonField
import json.JsonOptional as Optional

class SongListItemFeature : Keyed {
    override val key: String get() = "selrovex_promo_items"

    @JsonField("enable")
    var enable: Boolean = true

    @JsonField("items")
    var items: Array<SongListPromoItem> = emptyArray()

    class SongListPromoItem {

        @JsonField("type")
        var type: String? = null
            private set

        @JsonField("title")
        @Optional
        var title: String? = null
            private set

        @JsonField("description")
        @Optional
        var description: String? = null
            private set

        @JsonField("button_text")
        @Optional
        var buttonText: String? = null
            private set

        @JsonField("label_text")
        @Optional
        var labelText: String? = null
            private set

        @JsonField("url")
        @Optional
        var url: String? = null
            private set

        @JsonField("app_id")
        @Optional
        var appId: String? = null
            private set

        @JsonField("icon_url")
        @Optional
        var iconUrl: String? = null
            private set

        // Unlike the Optional fields, startPosition and interval carry no Optional mark; both
        // start at -1.
        @JsonField("start_position")
        var startPosition: Int = -1
            private set

        @JsonField("interval")
        var interval: Int = -1
            private set
    }

    enum class PromoType2(private val value: String) {
        CROSS_PROMO("cross_promo"),
        EMPTY("");

        /**
         * findByValue compares s with each constant's value in turn, so findByValue("cross_promo")
         * returns CROSS_PROMO, and findByValue("") returns EMPTY through a direct match.
         */
        companion object PromoTypeLookup {
            // Unknown or missing values fall back to EMPTY
            fun findByValue(s: String?) = values().firstOrNull { it.value == s } ?: EMPTY
        }
    }
}
