/*
 * Keyed config entry for the support key, holding a JSON-mapped support email and FAQ URL.
 */
package com.dradario.support

import app.config.Keyed
import json.JsonField

class SupportFeature : Keyed {
    override val key = KEY

    @JsonField("email")
    var email: String? = null

    @JsonField("faq_url")
    var faqUrl: String? = null

    companion object {
        const val KEY = "support"
    }
}
