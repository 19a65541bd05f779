/*
 * LowPriceDialogFeature for the 3_31 dialog, holding a weekly subscription id, button label and
 * purchase screen id, each overridable from JSON with fixed defaults.
 */
package com.dradario.integration.features.onboarding.feature.lowprice

import json.JsonField

internal class LowPrice_3_31_DialogFeature : LowPriceDialogFeature {
    companion object {
        const val KEY = "low_price_dialog_3_31"
    }
    override val key = KEY

    @JsonField("subscription_id")
    override var subscriptionId: String = "drums.premium.weekly.tier3"

    @JsonField("subscription_period")
    override var subscriptionPeriod: String = "week"

    @JsonField("button_text")
    override var buttonText = "Continue"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId = KEY
}
