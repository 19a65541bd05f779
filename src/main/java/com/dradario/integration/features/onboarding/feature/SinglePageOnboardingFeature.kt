/*
 * OnboardingFeature for the single-page onboarding that supplies the subscription id and yearly
 * period to buy.
 */
package com.dradario.integration.features.onboarding.feature

import json.JsonField

internal class SinglePageOnboardingFeature : OnboardingFeature {
    companion object {
        const val KEY = "onboarding_single_page_3_30"
    }

    override val key: String = KEY

    @JsonField("subscription_id")
    override var subscriptionId: String = "wedrum.premium.tr3d.yearly.tier90"

    @JsonField("subscription_period")
    override var subscriptionPeriod: String = "year"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId: String = KEY
}
