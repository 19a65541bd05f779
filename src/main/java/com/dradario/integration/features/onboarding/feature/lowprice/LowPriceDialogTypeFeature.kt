/*
 * Keyed config feature that holds the low-price dialog type as a raw string.
 */
package com.dradario.integration.features.onboarding.feature.lowprice

import app.config.Keyed
import app.onboarding.model.LowPriceDialogType
import json.JsonField

internal class LowPriceDialogTypeFeature : Keyed {
    override val key: String = "low_price_dialog_type"

    @JsonField("type")
    var typeConfigValue: String = LowPriceDialogType.LowPrice332Type.configValue

    /**
     * Parsed through fromConfigValue on every read, so a new typeConfigValue takes effect at once.
     */
    val type: LowPriceDialogType
        get() = LowPriceDialogType.fromConfigValue(typeConfigValue)
}
