package com.dradario.custompromos.promos.promo

/**
 * Kinds of promo a campaign can produce; promo interceptors are registered per kind.
 */
enum class PromoType {
    INTERSTITIAL,
    BANNER,
    HTML,
    SYSTEM_ALERT,
    NOTIFICATION,
    RATE_REQUEST_NATIVE,
    CUSTOM_PROMO
}
