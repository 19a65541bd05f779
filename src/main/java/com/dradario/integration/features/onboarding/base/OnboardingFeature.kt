package com.dradario.integration.features.onboarding.base

import json.JsonField as FieldName
import json.JsonOptional as OptionalField
import app.config.Keyed as Feature

class OnboardingFeature : Feature {

    private val featureKey: String = "onboarding"

    override val key get() = featureKey

    /**
     * Identifies in-app product.
     */
    @FieldName("product_id")
    var productId: String? = null
        private set

    /**
     * Terms of service.
     */
    @OptionalField
    @FieldName("terms_url")
    var termsUrl: String? = null
        private set

    /**
     * Defines if onboarding will be shown.
     */
    @OptionalField
    @FieldName("enabled")
    var enabled: Boolean? = null
        private set

    /**
     * Defines if subscription promo can be closed.
     */
    @OptionalField
    @FieldName("subscription_promo_can_be_closed")
    var subscriptionPromoCanBeClosed: Boolean = false
        private set

    /**
     * Defines if cancel anytime row will be visible.
     */
    @OptionalField
    @FieldName("is_cancel_anytime_visible")
    var cancelAnytimeVisible: Boolean? = true
        private set

    /**
     * Defines if subscription promo will be shown.
     */
    @OptionalField
    @FieldName("subscription_promo")
    var subscriptionPromo: Boolean? = false
        private set

    /**
     * Defines if new onboarding will be shown.
     */
    @OptionalField
    @FieldName("new_ob")
    var newOnboarding: Boolean? = false
        private set

    /**
     * Defines if single page onboarding will be shown.
     */
    @OptionalField
    @FieldName("single_page")
    var singlePage: Boolean? = false
        private set

    /**
     * Resolved again on every read, so it always reflects the current field values.
     */
    val onboardingType: OnboardingType
        get() = OnboardingType.resolve(this)

    enum class OnboardingType {

        ONBOARDING,
        NEW_ONBOARDING,
        SUBS_PROMO,
        SINGLE_PAGE;

        companion object {

            /**
             * Order sets precedence. singlePage beats subscriptionPromo, which beats
             * newOnboarding. NEW_ONBOARDING needs subscriptionPromo to be exactly false, so a null
             * subscriptionPromo with newOnboarding true gives ONBOARDING.
             */
            fun resolve(feature: OnboardingFeature): OnboardingType {
                return when {
                    feature.singlePage == true -> SINGLE_PAGE
                    feature.subscriptionPromo == true -> SUBS_PROMO
                    feature.subscriptionPromo == false && feature.newOnboarding == true -> NEW_ONBOARDING
                    else -> ONBOARDING
                }
            }

        }

    }

}
