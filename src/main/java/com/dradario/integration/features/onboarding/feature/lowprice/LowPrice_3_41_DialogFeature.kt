/*
 * LowPriceDialogFeature for the 3_41 dialog, which defaults to a yearly subscription id and its
 * own KEY as the purchase screen id.
 */
package com.dradario.integration.features.onboarding.feature.lowprice

import json.JsonField

internal class LowPrice_3_41_DialogFeature : LowPriceDialogFeature {
    companion object {
        const val KEY = "low_price_dialog_3_41"
    }
    override val key: String = KEY

    @JsonField("subscription_id")
    override var subscriptionId: String = "wedrum.premium.tr3d.yearly.tier90"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId = KEY

    @JsonField("button_text")
    override var buttonText = "Continue"

    /**
     * This is the only property here without a JsonField name, so it keeps "week" unless set in
     * code.
     */
    override var subscriptionPeriod: String = "week"
}
