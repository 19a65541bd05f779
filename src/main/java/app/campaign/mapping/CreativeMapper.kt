/*
 * Converts creative config entities into the app's creative models. Each entity first yields a
 * shared CreativeData header (id, name, slug, mapped type, language). Its type tag then selects a
 * subtype builder, which adds the type-specific fields and wraps that header. toCreatives runs the
 * same per-entity path over a list. The mapper holds no state between calls.
 */
package app.campaign.mapping

import app.creative.CreativeData
import app.creative.CreativeDataHolder
import app.creative.CreativeType
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeTypeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import creative.model.BannerCreative
import creative.model.HtmlCreative
import creative.model.NotificationCreative
import creative.model.SystemAlertCreative

class CreativeMapper {

    private fun toBannerCreative(creativeData: CreativeData, creativeEntity: BannerCreativeEntity): BannerCreative {
        return BannerCreative(
            data = creativeData,
            bannerImageUrl = creativeEntity.bannerImageUrl
        )
    }

    private fun toCreativeData(creativeEntity: CreativeEntity): CreativeData {
        return CreativeData(
            id = creativeEntity.id,
            name = creativeEntity.name,
            slug = creativeEntity.slug,
            type = toCreativeType(creativeEntity.type),
            language = creativeEntity.language
        )
    }

    /**
     * Maps each entity constant to the app constant of the same name. The when is an expression
     * with no else, so adding a constant to CreativeTypeEntity stops compilation here until it is
     * mapped.
     */
    private fun toCreativeType(creativeTypeEntity: CreativeTypeEntity): CreativeType = when (creativeTypeEntity) {
        CreativeTypeEntity.SYSTEM_ALERT -> CreativeType.SYSTEM_ALERT
        CreativeTypeEntity.NOTIFICATION_ALERT -> CreativeType.NOTIFICATION_ALERT
        CreativeTypeEntity.IMAGE_BANNER -> CreativeType.IMAGE_BANNER
        CreativeTypeEntity.INAPP_HTML -> CreativeType.INAPP_HTML
    }

    private fun toHtmlCreative(creativeData: CreativeData, creativeEntity: HtmlCreativeEntity): HtmlCreative {
        return HtmlCreative(
            data = creativeData,
            htmlUrl = creativeEntity.htmlUrl
        )
    }

    /**
     * Unlike the system alert builder, this carries no action button text; only the title, body
     * and close button text are copied.
     */
    private fun toNotificationCreative(creativeData: CreativeData, creativeEntity: NotificationCreativeEntity): NotificationCreative {
        return NotificationCreative(
            data = creativeData,
            titleText = creativeEntity.titleText,
            bodyText = creativeEntity.bodyText,
            closeButtonText = creativeEntity.closeButtonText
        )
    }

    private fun toSystemAlertCreative(creativeData: CreativeData, creativeEntity: SystemAlertCreativeEntity): SystemAlertCreative {
        return SystemAlertCreative(
            data = creativeData,
            titleText = creativeEntity.titleText,
            bodyText = creativeEntity.bodyText,
            actionButtonText = creativeEntity.actionButtonText,
            closeButtonText = creativeEntity.closeButtonText
        )
    }

    /**
     * Maps in list order, one holder per entity. An empty list yields an empty list, and one
     * mismatched entity makes the whole call throw.
     */
    fun toCreatives(dataEntities: List<CreativeEntity>): List<CreativeDataHolder> {
        return dataEntities.map(::toCreative)
    }

    fun toCreative(dataEntity: CreativeEntity): CreativeDataHolder {
        val creativeData = toCreativeData(dataEntity)
        
        // The header is built before branching so every subtype gets the same CreativeData. The
        // type tag, not the runtime class, picks the branch, and the cast must agree with it: an
        // entity tagged IMAGE_BANNER that is not a BannerCreativeEntity throws ClassCastException.
        return when (dataEntity.type) {
            CreativeTypeEntity.SYSTEM_ALERT -> toSystemAlertCreative(creativeData, dataEntity as SystemAlertCreativeEntity)
            CreativeTypeEntity.NOTIFICATION_ALERT -> toNotificationCreative(creativeData, dataEntity as NotificationCreativeEntity)
            CreativeTypeEntity.IMAGE_BANNER -> toBannerCreative(creativeData, dataEntity as BannerCreativeEntity)
            CreativeTypeEntity.INAPP_HTML -> toHtmlCreative(creativeData, dataEntity as HtmlCreativeEntity)
        }
    }
}
