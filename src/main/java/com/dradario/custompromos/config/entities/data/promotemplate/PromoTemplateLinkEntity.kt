/*
 * Template entry holding only id, name and slug, read from the JSON keys declared in
 * BasePromoTemplateEntity, with no creatives or type.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PromoTemplateLinkEntity(
    @SerialName(BasePromoTemplateEntity.JSON_KEY_ID)
    override val id: String,
    @SerialName(BasePromoTemplateEntity.JSON_KEY_NAME)
    override val name: String,
    @SerialName(BasePromoTemplateEntity.JSON_KEY_SLUG)
    override val slug: String
) : BasePromoTemplateEntity()
