/*
 * Converts promo template entities into PromoTemplate models. The type enum is mapped by constant
 * name, and the nested creative list is handed to the injected CreativeMapper.
 */
package app.campaign.mapping

import app.promo8.PromoTemplate
import app.promo8.TemplateType
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity

class PromoTemplateMapper(
    private val creativeMapper: CreativeMapper
) {

    private fun toPromoTemplateType(promoTemplateTypeEntity: PromoTemplateTypeEntity): TemplateType = when (promoTemplateTypeEntity) {
        PromoTemplateTypeEntity.PROMO -> TemplateType.PROMO
        PromoTemplateTypeEntity.NOTIFICATION -> TemplateType.NOTIFICATION
    }

    fun toPromoTemplate(dataEntity: PromoTemplateEntity): PromoTemplate {
        // A null creatives list is treated as empty, so a template without creatives gets an empty
        // list rather than failing. Each creative follows CreativeMapper's type-tag rules, so one
        // mismatched creative makes this call throw.
        return PromoTemplate(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug,
            type = toPromoTemplateType(dataEntity.type),
            creatives = creativeMapper.toCreatives(dataEntity.creatives ?: emptyList())
        )
    }
}
