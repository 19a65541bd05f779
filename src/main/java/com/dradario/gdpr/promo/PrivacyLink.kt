/*
 * Holds a titled link, with both values mapped from JSON fields.
 */
package com.dradario.gdpr.promo

import json.JsonField

class PrivacyLink {
    @JsonField("title")
    lateinit var title: String

    @JsonField("url")
    lateinit var url: String
}
