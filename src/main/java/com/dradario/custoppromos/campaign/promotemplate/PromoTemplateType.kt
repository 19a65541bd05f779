/*
 * Lists the template kinds and their JSON spellings.
 */
package com.dradario.custoppromos.campaign.promotemplate

enum class PromoTemplateType(val value: String) {

    PROMO("promo"),
    NOTIFICATION("notification");

    companion object {
        fun find(value: String): PromoTemplateType {
            // Matching ignores case, so "PROMO" finds PROMO; an unmatched value throws
            // IllegalStateException instead of returning null.
            return PromoTemplateType.values().firstOrNull { it.value.equals(value, true) }
                    ?: throw IllegalStateException("$value not found in ${PromoTemplateType::class.java.simpleName}")
        }
    }
}
