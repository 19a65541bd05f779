/*
 * Bundles a campaign with its rule and handler lists; BasePromo reads these at construction.
 */
package app.promo10

import campaign.DataProvider
import promo.PromoHandler
import promo.PromoRule

class PromoConfigData(
    val campaign: DataProvider,
    val promoHandlers: List<PromoRule>,
    val promoLimitHandlers: List<PromoHandler>
)
