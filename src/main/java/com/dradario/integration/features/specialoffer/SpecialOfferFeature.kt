/*
 * Holds the special offer settings read from JSON: product id, display texts, purchase screen id
 * and an enable flag, each with an empty or false default.
 */
package com.dradario.integration.features.specialoffer

import app.config.Keyed
import json.JsonField

class SpecialOfferFeature(
    @field:JsonField("product_id") var productId: String = "",
    @field:JsonField("price_text") var priceText: String = "",
    @field:JsonField("button_text") var buttonText: String = "",
    @field:JsonField("switch_text") var switchText: String = "",
    @field:JsonField("purchase_screen_id") var purchaseScreenId: String = "",
    @field:JsonField("enable") var enable: Boolean = false
) : Keyed {

    /**
     * Always reports the fixed special_offer key.
     */
    override val key: String = KEY

    companion object {
        const val KEY = "special_offer"

    }

}
