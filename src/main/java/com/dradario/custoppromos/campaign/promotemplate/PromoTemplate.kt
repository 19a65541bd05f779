/*
 * Value record of a parsed template: identifiers, its type and its list of creatives.
 */
package com.dradario.custoppromos.campaign.promotemplate

import com.dradario.custoppromos.campaign.promotemplate.creative.Creative

data class PromoTemplate(
        val id: String,
        val name: String,
        val slug: String,
        val type: PromoTemplateType,
        val creatives: List<Creative>
)
