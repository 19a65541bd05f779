package com.dradario.integration.features.selrovex.base

import com.dradario.custompromos.Feature
import com.dradario.custompromos.annotations.ConfigField

/**
 * Both values start null. Their setters are private, so outside code can only read them.
 */
class SupportFeature : Feature {

    companion object {
        const val EMAIL = "email"
        const val FAQ_URL = "faq_url"
    }

    override val key = "support"

    @ConfigField(name = EMAIL)
    var email: String? = null
        private set
    @ConfigField(name = FAQ_URL)
    var faqUrl: String? = null
        private set

}
