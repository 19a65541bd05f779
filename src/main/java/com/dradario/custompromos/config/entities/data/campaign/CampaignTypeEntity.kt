/*
 * Campaign kind enum. It has no @SerialName annotations, so kotlinx.serialization reads and writes
 * these constants by their exact uppercase names. The lowercase JSON_VALUE strings in the
 * companion are plain constants that this enum never applies itself.
 */
package com.dradario.custompromos.config.entities.data.campaign

import kotlinx.serialization.Serializable

@Serializable
enum class CampaignTypeEntity {
    INTERSTITIAL,
    EXTERNAL,
    CROSS_PROMO,
    SUBSCRIPTION,
    RATE_REQUEST_CUSTOM,
    RATE_REQUEST_NATIVE,
    CUSTOM,
    NOTIFICATION;

    companion object {
        const val JSON_VALUE_INTERSTITIAL = "interstitial"
        const val JSON_VALUE_EXTERNAL = "external"
        const val JSON_VALUE_CROSS_PROMO = "cross_promo"
        const val JSON_VALUE_SUBSCRIPTION = "subscription"
        const val JSON_VALUE_RATE_REQUEST_CUSTOM = "rate_request_custom"
        const val JSON_VALUE_RATE_REQUEST_NATIVE = "rate_request_native"
        const val JSON_VALUE_CUSTOM = "custom"
        const val JSON_VALUE_NOTIFICATION = "notification"
    }
}
