/*
 * Read-only description of a promo: its type, title, version, handlers, rules and mutable string
 * extras.
 */
package promos

import com.dradario.custompromos.promos.promo.PromoType
import promo.PromoHandler
import promo.PromoRule

interface PromoConfig {
    val extras: MutableMap<String, String>
    val version: Int
    val items: List<PromoHandler>
    val title: String
    val type: PromoType
    val conditions: List<PromoRule>
}
