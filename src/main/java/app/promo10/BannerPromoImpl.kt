/*
 * Banner promo on BasePromo with type BANNER. The creative URL is copied from the banner image URL
 * at construction, and the timeout is passed in.
 */
package app.promo10

import com.dradario.custompromos.promos.promo.PromoType
import creative.model.BannerCreative

internal class BannerPromoImpl(promoConfigData: PromoConfigData,
                               creative: BannerCreative,
                               override val loadTimeoutSeconds: Int) : BasePromo(PromoType.BANNER, promoConfigData), BannerPromo {
    override val creativeUrl: String = creative.bannerImageUrl
}
