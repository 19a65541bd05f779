/*
 * Holds the premium promo settings that PremiumPromoActivity.showFeature displays, with each field
 * mapped to a JSON name by JsonField. The config is identified through Keyed by KEY. Fields start
 * as empty strings, timerMinutes as 0, and purchaseScreenId as KEY.
 */
package com.dradario.promo.newsubscription.base

import app.config.Keyed
import json.JsonField

class PremiumPromoFeature : Keyed {

    companion object {
        const val KEY = "premium_promo_3_37"
    }

    override val key = KEY

    @JsonField("title")
    var title: String = ""

    @JsonField("subscription_period")
    var period: String = ""

    @JsonField("discount_percent")
    var discountPercent: String = ""

    @JsonField("button_text")
    var buttonText: String = ""

    @JsonField("expired_subscription_id")
    var expiredSubscriptionId: String = ""

    @JsonField("active_subscription_id")
    var activeSubscriptionId: String = ""

    @JsonField("full_price_subscription_id")
    var fullPriceSubscriptionId: String = ""

    /**
     * Stored in minutes, while PremiumPromoActivity.startTimer takes milliseconds.
     */
    @JsonField("timer_minutes")
    var timerMinutes: Int = 0

    @JsonField("purchase_screen_id")
    var purchaseScreenId: String = KEY
}
