/*
 * Interstitial promo contract: a load timeout and a pre-cache step.
 */
package app.promo10

import promos.PromoConfig

interface InterstitialPromo : PromoConfig {
    val loadTimeoutSeconds: Int
    val preCacheStep: Int
}
