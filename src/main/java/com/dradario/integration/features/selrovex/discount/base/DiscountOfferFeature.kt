/*
 * Config entry under the key discount_offer that pairs an expired subscription id with a new
 * subscription id and period, plus button text and a discount label.
 */
package com.dradario.integration.features.selrovex.discount.base

import app.config.Keyed
import json.JsonField

class DiscountOfferFeature : Keyed {
    override val key: String get() = KEY

    companion object {
        const val KEY = "discount_offer"
    }

    @JsonField("expired_subscription_id")
    var expiredSubscriptionId: String = ""

    @JsonField("new_subscription_id")
    var newSubscriptionId: String = ""

    @JsonField("new_subscription_period")
    var period: String = ""

    @JsonField("button_text")
    var buttonText: String = ""

    /**
     * This is stored as display text that includes the percent sign, not as a number.
     */
    @JsonField("discount")
    var discount: String = "50%"

    /**
     * It starts as the config key itself, so unless it is set, the purchase screen id is
     * discount_offer.
     */
    @JsonField("purchase_screen_id")
    var purchaseScreenId: String = KEY
}
