/*
 * Custom promo of type CUSTOM_PROMO. customId takes the campaign's customType, and customData
 * takes its customParams.
 */
package app.promo10

import app.campaign.CustomCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class CustomPromoImpl(
        promoConfigData: PromoConfigData,
        campaign: CustomCampaign
) : BasePromo(PromoType.CUSTOM_PROMO, promoConfigData), CustomPromo {
    override val customId: String = campaign.customType
    override val customData: Map<String, Any?> = campaign.customParams
}
