/*
 * Holds the premium subscription screen settings stored under the config key
 * premium_subs_features. Each property takes its value from the config field named in its
 * ConfigField annotation. The setters are private, so outside code can only read these values.
 */
package com.dradario.subscriptions.feature

import com.dradario.custompromos.ConfigFeature
import com.dradario.custompromos.annotations.ConfigField
import com.dradario.custompromos.annotations.Optional

open class PremiumSubsFeatures : ConfigFeature {

    @ConfigField(name = "products")
    var products: Array<SubscriptionProduct>? = null
        private set

    @ConfigField(name = "advantages")
    @Optional
    var advantages: Array<String>? = null
        private set

    @ConfigField(name = "title")
    @Optional
    var title: String? = null
        private set

    @ConfigField(name = "subtitle")
    @Optional
    var subtitle: String? = null
        private set

    override val key: String = "premium_subs_features"

    /**
     * Stays at 3 until the config supplies a value.
     */
    @ConfigField(name = "close_time")
    @Optional
    var closeTime: Int = 3
        private set

    companion object
}
