/*
 * Custom promo contract: an identifier plus free-form parameters.
 */
package app.promo10

import promos.PromoConfig

interface CustomPromo : PromoConfig {
    val customId: String
    val customData: Map<String, Any?>
}
