/*
 * Keyed config feature that picks the onboarding type; it is disabled by default, and both the
 * regular and trial values default to the same OnboardingType config key.
 */
package com.dradario.integration.features.onboarding.feature

import app.config.Keyed
import app.onboarding.model.OnboardingType
import json.JsonField

internal class OnboardingTypeFeature : Keyed {
    @JsonField("enabled")
    var enabled: Boolean = false
    override val key: String = "onboarding_type"

    @JsonField("type")
    var typeConfigValue: String = OnboardingType.MultiPage.MultiPage3_47.configKey
    @JsonField("trial_type")
    var trialTypeConfigValue: String = OnboardingType.MultiPage.MultiPage3_47.configKey
}
