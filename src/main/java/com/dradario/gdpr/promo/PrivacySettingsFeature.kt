/*
 * A keyed configuration entry, "privacy_settings", holding separate advertising and analytics link
 * lists mapped from JSON.
 */
package com.dradario.gdpr.promo

import app.config.Keyed
import json.JsonField

class PrivacySettingsFeature : Keyed {
    override val key: String = "privacy_settings"

    @JsonField("advt_links")
    lateinit var advtLinks: Array<PrivacyLink>

    @JsonField("analytics_links")
    lateinit var analyticsLinks: Array<PrivacyLink>
}
