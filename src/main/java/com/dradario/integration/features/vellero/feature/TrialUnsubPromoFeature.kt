/*
 * Holds the settings for the trial unsubscribe promo, read from JSON fields. Every field defaults
 * to empty except purchaseScreenId, which defaults to the same text as KEY.
 */
package com.dradario.integration.features.vellero.feature

import app.config.Keyed
import json.JsonField

class TrialUnsubPromoFeature : Keyed {
    companion object {
        const val KEY = "trial_unsub_promo"
    }

    override val key: String = KEY

    @JsonField("subscription_id")
    var subscriptionId: String = ""

    @JsonField("button_text")
    var buttonText: String = ""

    @JsonField("price_text")
    var priceText: String = ""

    @JsonField("purchase_screen_id")
    var purchaseScreenId: String = "trial_unsub_promo"
}
