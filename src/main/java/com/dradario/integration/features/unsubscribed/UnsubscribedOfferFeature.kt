/*
 * Holds the settings for the unsubscribed offer screen, read from the JSON fields named in its
 * annotations, and reports the fixed key "unsubscribed_offer" through Keyed.
 */
package com.dradario.integration.features.unsubscribed

import app.config.Keyed
import json.JsonField

class UnsubscribedOfferFeature(

        @JsonField("product_id")
        var productId: String = "",

        @JsonField("price_text")
        var priceText: String = "",

        @JsonField("policy_text")
        var policyText: String = "",

        @JsonField("button_text")
        var buttonText: String = "",

        @JsonField("purchase_screen_id")
        var purchaseScreenId: String = ""

) : Keyed {

    companion object {
        const val KEY = "unsubscribed_offer"
    }

    override val key: String = KEY

}
