package com.dradario.integration.features.onboarding.feature.lowprice

import app.config.Keyed

/**
 * Remote config of one low-price (one-time offer) dialog variant.
 */
interface LowPriceDialogFeature : Keyed {
    var subscriptionId: String
    var subscriptionPeriod: String
    var buttonText: String
    var purchaseScreenId: String
}
