/*
 * Maps one template JSON object to a PromoTemplate, failing on a missing key or an unknown type.
 */
package com.dradario.custoppromos.campaign.promotemplate

import com.dradario.custoppromos.campaign.promotemplate.creative.parseCreativesFromJson
import org.json.JSONObject

fun buildPromoTemplate(jsonObject: JSONObject) = with(jsonObject) {
    PromoTemplate(
            getString("id"),
            getString("name"),
            getString("slug"),
            PromoTemplateType.find(getString("type")),
            parseCreativesFromJson(this)
                )
}
