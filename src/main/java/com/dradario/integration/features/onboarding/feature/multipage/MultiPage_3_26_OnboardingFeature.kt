/*
 * Holds the settings of one onboarding variant behind the OnboardingFeature interface, and each
 * var keeps its default until a value read under its JsonField name replaces it.
 */
package com.dradario.integration.features.onboarding.feature.multipage

import com.dradario.integration.features.onboarding.feature.OnboardingFeature
import json.JsonField

class MultiPage_3_26_OnboardingFeature : OnboardingFeature {
    companion object {
        const val KEY = "onboarding_multi_page_3_26"
    }

    /**
     * This has no JsonField tag, so key always equals KEY.
     */
    override val key = KEY

    @field:JsonField("subscription_id")
    override var subscriptionId: String = "wedrum.premium.tr3d.yearly.tier90"

    @field:JsonField("subscription_period")
    override var subscriptionPeriod: String = "year"

    @field:JsonField("purchase_screen_id")
    override var purchaseScreenId: String = KEY

    @field:JsonField("trial_button_text")
    var trialButtonText: String = "Continue"
}
