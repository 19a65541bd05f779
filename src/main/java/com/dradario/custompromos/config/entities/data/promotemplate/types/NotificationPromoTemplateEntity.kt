/*
 * Kotlin serialization model of a notification promo template. id, name and slug are read under
 * the base template's keys and have no defaults, so a payload without them fails to decode.
 */
package com.dradario.custompromos.config.entities.data.promotemplate.types

import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.BasePromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Selected when the polymorphic discriminator is "notification". A missing creatives list decodes as empty.
 */
@Serializable
@SerialName(PromoTemplateTypeEntity.JSON_VALUE_NOTIFICATION)
class NotificationPromoTemplateEntity(
    @SerialName(BasePromoTemplateEntity.JSON_KEY_ID) override val id: String,
    @SerialName(BasePromoTemplateEntity.JSON_KEY_NAME) override val name: String,
    @SerialName(BasePromoTemplateEntity.JSON_KEY_SLUG) override val slug: String,
    @SerialName(PromoTemplateEntity.JSON_KEY_CREATIVES) override val creatives: List<CreativeEntity> = emptyList()
) : PromoTemplateEntity() {
    /**
     * This getter has no backing field, so type is never read from or written to the payload. The
     * discriminator that chose this class fixes it to NOTIFICATION.
     */
    override val type: PromoTemplateTypeEntity
        get() = PromoTemplateTypeEntity.NOTIFICATION
}
