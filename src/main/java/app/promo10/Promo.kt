/*
 * Base promo contract: a PromoConfig that also exposes its target users.
 */
package app.promo10

import campaign.TargetUsers
import promos.PromoConfig

interface Promo : PromoConfig {
    val data: TargetUsers
}
