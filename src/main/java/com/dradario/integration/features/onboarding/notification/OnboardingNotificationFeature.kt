/*
 * Holds the JSON-bound settings for the onboarding return notification: an on/off switch, the
 * title, message and color to show, and a delay in seconds.
 */
package com.dradario.integration.features.onboarding.notification

import app.config.Keyed
import json.JsonExclude as Exclude
import json.JsonField

class OnboardingNotificationFeature : Keyed {

    override val key: String = "onboarding_return_notification"

    @JsonField("enable")
    var enable = false

    @JsonField("title")
    @Exclude
    var title = ""

    @JsonField("message")
    @Exclude
    var message = ""

    /**
     * Null means no color was set.
     */
    @JsonField("color")
    @Exclude
    var color: Int? = null

    @JsonField("delay_seconds")
    var delay = 0L

}
