/*
 * Rate-request promo: a BasePromo of type RATE_REQUEST_NATIVE with no extra fields.
 */
package app.promo10

import com.dradario.custompromos.promos.promo.PromoType

internal class RateRequestPromoImpl(promoConfigData: PromoConfigData) :
    BasePromo(PromoType.RATE_REQUEST_NATIVE, promoConfigData), RateRequestPromo
