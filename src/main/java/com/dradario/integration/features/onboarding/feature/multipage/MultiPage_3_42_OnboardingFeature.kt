/*
 * Holds the settings for one multi-page onboarding screen: each property is bound to a JSON key
 * through @JsonField and starts with a default value, and several display settings also carry
 * JsonExclude. The fixed key identifies this feature and is also the default purchase screen id,
 * while the subscription fields come through the OnboardingFeature interface.
 */
package com.dradario.integration.features.onboarding.feature.multipage

import com.dradario.integration.features.onboarding.feature.OnboardingFeature
import json.JsonExclude as Exclude
import json.JsonField

class MultiPage_3_42_OnboardingFeature : OnboardingFeature {

    override val key = KEY

    @JsonField("subscription_id")
    override var subscriptionId = "wedrum.weekly.3dtrial.10"

    @JsonField("subscription_period")
    override var subscriptionPeriod = "year"

    @JsonField("purchase_screen_id")
    override var purchaseScreenId = "onboarding_multi_page_3_42"

    @JsonField("button_text")
    var buttonText = "Continue"

    @JsonField("trial_button_text")
    var trialButtonText = "Start subscription"

    /**
     * The first under-button line delay defaults to half of the second one.
     */
    @JsonField("first_underbutton_line_delay")
    var firstUnderButtonLineDelay = 0.5F

    @JsonField("second_underbutton_line_delay")
    var secondUnderButtonLineDelay = 1F

    @JsonField("underbutton_trial_first_line_text")
    var trialFirstLine = ""

    @JsonField("price_text_color")
    @Exclude
    var priceTextColor = "#ffffffff"

    @JsonField("price_text_size")
    @Exclude
    var priceTextSize = 14

    @JsonField("subs_info_text_color")
    @Exclude
    var subsInfoTextColor = "#ffffffff"

    @JsonField("subs_info_text_size")
    @Exclude
    var subsInfoTextSize = 11

    @JsonField("close_button_opacity")
    @Exclude
    var closeButtonOpacity = 1F

    @JsonField("button_price_text")
    @Exclude
    var buttonPriceText: String = ""

    companion object {
        /**
         * Holds the same string as the default purchaseScreenId, and key always returns it.
         */
        const val KEY = "onboarding_multi_page_3_42"
    }

}
