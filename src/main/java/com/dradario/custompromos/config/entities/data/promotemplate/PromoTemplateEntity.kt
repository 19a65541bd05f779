/*
 * Polymorphic abstract template that adds a creatives list and a type to the base fields. As
 * @Polymorphic, its concrete subclasses must be registered in a serializers module before they can
 * be decoded.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
abstract class PromoTemplateEntity : BasePromoTemplateEntity() {

    abstract val creatives: List<CreativeEntity>

    abstract val type: PromoTemplateTypeEntity

    companion object {
        const val JSON_KEY_CREATIVES = "creatives"
    }
}
