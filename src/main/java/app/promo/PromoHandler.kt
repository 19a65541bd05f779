/*
 * Contract for a custom promo handler: promoId is the key it is registered under, and handlePromo
 * runs on that promo's impression.
 */
package app.promo

import app.promo10.CustomPromo
import interceptor.PromoInterceptor

interface PromoHandler {
    fun handlePromo(promoConfig: CustomPromo, flowController: PromoInterceptor.PromoFlowController)
    val promoId: String
}
