/*
 * Interstitial promo of type INTERSTITIAL. The load timeout comes from the campaign, while the
 * pre-cache step is supplied by the caller.
 */
package app.promo10

import app.campaign.InterstitialCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal class InterstitialPromoImpl(
        promoConfigData: PromoConfigData,
        campaign: InterstitialCampaign,
        override val preCacheStep: Int
) : BasePromo(PromoType.INTERSTITIAL, promoConfigData), InterstitialPromo {
    override val loadTimeoutSeconds: Int = campaign.loadTimeoutSeconds
}
