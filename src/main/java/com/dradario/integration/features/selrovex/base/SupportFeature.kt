/*
 * Holds the optional support email and FAQ URL under the "support" key; both stay null until set
 * and cannot be set from outside.
 */
package com.dradario.integration.features.selrovex.base

import app.config.Keyed as Feature
import json.JsonField as ConfigField

class SupportFeature : Feature {

    companion object {
        const val EMAIL = "email"
        const val FAQ_URL = "faq_url"
    }

    override val key = "support"

    @ConfigField(EMAIL)
    var email: String? = null
        private set
    @ConfigField(FAQ_URL)
    var faqUrl: String? = null
        private set

}
