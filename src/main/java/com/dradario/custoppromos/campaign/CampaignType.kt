/*
 * Maps the lowercase type strings used in campaign JSON to enum constants.
 */
package com.dradario.custoppromos.campaign

enum class CampaignType(val value: String) {
    INTERSTITIAL_STATIC("interstitial_static"),
    INTERSTITIAL_VIDEO("interstitial_video"),
    CROSS_PROMO("cross_promo"),
    SUBSCRIPTION("subscription"),
    RATE_REQUEST_NATIVE("rate_request_native"),
    RATE_REQUEST_CUSTOM("rate_request_custom"),
    CUSTOM("custom"),
    NOTIFICATION("notification");

    companion object {
        /**
         * Matching ignores case, so "Cross_Promo" gives CROSS_PROMO. An unmatched string throws
         * IllegalStateException naming the enum.
         */
        fun find(value: String): CampaignType = values()
            .find { it.value.equals(value, true) }
            ?: error("$value not found in ${CampaignType::class.java.simpleName}")
    }
}
