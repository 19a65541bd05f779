/*
 * A concrete interstitial promo that adds only its class name as the log tag for the inherited
 * handleShow.
 */
package com.dradario.custoppromos.promos.promo

import com.dradario.custoppromos.promos.config.BasePromoConfig

internal class InterstitialStaticPromo(config: BasePromoConfig) : BaseInterstitialPromo(config) {
    override val tag = InterstitialStaticPromo::class.java.simpleName
}
