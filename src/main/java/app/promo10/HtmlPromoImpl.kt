/*
 * HTML promo of type HTML. creativeUrl takes the creative's htmlUrl, the timeout is supplied by
 * the caller, and the PromoManager is held as cache.
 */
package app.promo10

import app.banner.PromoManager
import com.dradario.custompromos.promos.promo.PromoType
import creative.model.HtmlCreative

internal class HtmlPromoImpl(promoConfigData: PromoConfigData,
                             creative: HtmlCreative,
                             override val loadTimeoutSeconds: Int,
                             private val cache: PromoManager): BasePromo(PromoType.HTML, promoConfigData), HtmlPromo {
    override val creativeUrl: String = creative.htmlUrl
}
