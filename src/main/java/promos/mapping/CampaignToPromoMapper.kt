package promos.mapping

import app.promo4.PromoBase
import campaign.DataProvider
import core.wiring.AppComponent

/**
 * Turns the parsed campaigns into the promos the controller shows (see promo.PromoConfigManager).
 */
interface CampaignToPromoMapper {
    fun mapToPromos(campaigns: List<DataProvider>, dependencies: AppComponent): List<PromoBase<*>>
}
