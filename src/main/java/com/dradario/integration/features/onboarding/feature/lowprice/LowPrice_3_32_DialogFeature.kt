/*
 * LowPriceDialogFeature for the 3_32 dialog, with the same weekly subscription, period and button
 * defaults as the 3_31 dialog.
 */
package com.dradario.integration.features.onboarding.feature.lowprice

import json.JsonField

internal class LowPrice_3_32_DialogFeature : LowPriceDialogFeature {

    companion object {
        const val KEY = "low_price_dialog_3_32"
    }

    override val key: String = KEY

    @JsonField("subscription_id")
    override var subscriptionId: String = "drums.premium.weekly.tier3"

    @JsonField("subscription_period")
    override var subscriptionPeriod: String = "week"

    @JsonField("button_text")
    override var buttonText: String = "Continue"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId: String = LowPrice_3_31_DialogFeature.KEY
}
