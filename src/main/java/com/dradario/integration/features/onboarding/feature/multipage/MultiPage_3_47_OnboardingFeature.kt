/*
 * Holds the settings for another multi-page onboarding screen, bound to JSON keys through
 * @JsonField with defaults in place. It shares the subscription fields and under-button delays
 * with the 3_42 screen but has a single trialText in place of that screen's price and styling
 * fields.
 */
package com.dradario.integration.features.onboarding.feature.multipage

import com.dradario.integration.features.onboarding.feature.OnboardingFeature
import json.JsonField

class MultiPage_3_47_OnboardingFeature : OnboardingFeature {

    override val key = KEY

    @JsonField("subscription_id")
    override var subscriptionId = "wedrum.premium.tr3d.yearly.tier90"

    @JsonField("subscription_period")
    override var subscriptionPeriod = "year"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId = "onboarding_multi_page_3_47"

    @JsonField("button_text")
    var buttonText = "CONTINUE"

    /**
     * Defaults to the same text as buttonText, so both button states read alike unless configured
     * otherwise.
     */
    @JsonField("trial_button_text")
    var trialButtonText = "CONTINUE"

    @JsonField("first_underbutton_line_delay")
    var firstUnderButtonLineDelay = 0.5F

    @JsonField("second_underbutton_line_delay")
    var secondUnderButtonLineDelay = 1F

    @JsonField("trial_text")
    var trialText = ""

    companion object {
        const val KEY = "onboarding_multi_page_3_47"
    }

}
