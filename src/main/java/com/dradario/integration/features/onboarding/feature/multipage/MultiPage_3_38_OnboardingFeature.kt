/*
 * Configures an onboarding variant with the shared subscription fields, a trial button label, two
 * delays and an under-button text line. It has the same shape as the 3_36 class under a different
 * KEY.
 */
package com.dradario.integration.features.onboarding.feature.multipage

import com.dradario.integration.features.onboarding.feature.OnboardingFeature
import json.JsonField

class MultiPage_3_38_OnboardingFeature : OnboardingFeature {
    companion object {
        const val KEY = "onboarding_multi_page_3_38"
    }

    override val key = KEY

    @field:JsonField("subscription_id")
    override var subscriptionId: String = "wedrum.premium.tr3d.yearly.tier90"

    @field:JsonField("subscription_period")
    override var subscriptionPeriod: String = "year"

    @field:JsonField("purchase_screen_id")
    override var purchaseScreenId: String = KEY

    @field:JsonField("trial_button_text")
    var trialButtonText: String = "Continue"

    @field:JsonField("first_underbutton_line_delay")
    var firstUnderButtonLineDelay: Float = 0.5f

    @field:JsonField("second_underbutton_line_delay")
    var secondUnderButtonLineDelay: Float = 1f

    /**
     * The Kotlin name differs from the JSON name, so JSON must use
     * underbutton_trial_first_line_text to set this.
     */
    @field:JsonField("underbutton_trial_first_line_text")
    var trialFirstLine: String = ""

}
