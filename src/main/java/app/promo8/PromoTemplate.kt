/*
 * Data for a promo template: identity, TemplateType and creatives.
 */
package app.promo8

import app.creative.CreativeDataHolder

data class PromoTemplate(
    val id: String,
    val name: String,
    val slug: String,
    val type: TemplateType,
    val creatives: List<CreativeDataHolder>)
