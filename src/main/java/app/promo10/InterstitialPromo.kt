package app.promo10

import promos.PromoConfig

/**
 * Interstitial config: the load timeout in seconds and a pre-cache step.
 */
internal interface InterstitialPromo : PromoConfig {
    val loadTimeoutSeconds: Int
    val preCacheStep: Int
}
