/*
 * Holds one attribution entry from JSON config, with purchase screen id, attribution target and
 * onboarding id, each defaulting to empty.
 */
package com.dradario.integration.features.onboarding.feature

import json.JsonExclude
import json.JsonField
import java.io.Serializable

internal class AttributionData() : Serializable {
    @JsonField("purchase_screen_id")
    @JsonExclude
    var purchaseScreenId: String = ""
        /**
         * Private setter means only this class or the JSON mapping can assign it.
         */
        private set

    @JsonField("attribution_target")
    var attributionTarget: String = ""
        private set

    @JsonField("onboarding_id")
    var onboardingId: String = ""
}
