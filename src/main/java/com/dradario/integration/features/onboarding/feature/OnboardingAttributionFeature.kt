/*
 * Keyed config feature for onboarding attribution, holding an enabled flag, a list of
 * AttributionData entries and a fallback onboarding id, with defaults used when JSON omits them.
 */
package com.dradario.integration.features.onboarding.feature

import app.config.Keyed
import json.JsonField
import java.io.Serializable

internal class OnboardingAttributionFeature: Keyed, Serializable {
    companion object {
        const val KEY = "onboarding_attribution"
    }

    override val key = KEY

    @JsonField("enabled")
    var isEnabled: Boolean = true

    @JsonField("attributions")
    var attributions: Array<AttributionData> = emptyArray()

    @JsonField("default_onboarding_id")
    var defaultOnboardingKey: String = "onboarding_multi_page_3_30"
}
