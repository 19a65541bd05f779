package promos

import com.dradario.custompromos.promos.promo.PromoType
import promo.PromoHandler
import promo.PromoRule

/**
 * Read-only view of one promo: its items, type, version, title, extras and conditions.
 */
interface PromoConfig {
    fun getExtras(): Map<String, String>
    fun getVersion(): Int
    fun getItems(): List<PromoHandler>
    fun getTitle(): String
    fun getType(): PromoType
    fun getConditions(): List<PromoRule>
}
