package com.dradario.integration.features.onboarding.feature

import app.config.Keyed

/**
 * Remote config of one onboarding variant: the subscription it sells and the purchase screen id
 * reported for it.
 */
interface OnboardingFeature : Keyed {
    var subscriptionId: String
    var subscriptionPeriod: String
    var purchaseScreenId: String
}
