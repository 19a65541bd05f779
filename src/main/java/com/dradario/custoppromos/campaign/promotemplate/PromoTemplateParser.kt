/*
 * Reads the promo-templates array, builds a template from each element and indexes them by id.
 */
package com.dradario.custoppromos.campaign.promotemplate

import org.json.JSONObject

private const val PROMO_TEMPLATE_JSON_KEY = "promo-templates"

fun parsePromoTemplatesFromJson(json: JSONObject): Map<String, PromoTemplate> {
    val result: MutableMap<String, PromoTemplate> = mutableMapOf()
    with(json.getJSONArray(PROMO_TEMPLATE_JSON_KEY)) {
        for (i in 0 until length()) {
            getJSONObject(i).let {
                val promoTemplate = buildPromoTemplate(it)
                // Duplicate ids keep the last element; any malformed element throws and aborts the
                // whole parse.
                result[promoTemplate.id] = promoTemplate
            }
        }
    }

    return result
}
