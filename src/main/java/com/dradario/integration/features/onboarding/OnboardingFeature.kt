/*
 * Holds the product id and terms URL read from config keys; setters stay private.
 */
package com.dradario.integration.features.onboarding

import json.JsonField as ConfigKey

class OnboardingFeature {
    @field:ConfigKey("product_id") var productId: String? = null
        private set
    @field:ConfigKey("terms_url") var termsUrl: String? = null
        private set

    companion object
}
