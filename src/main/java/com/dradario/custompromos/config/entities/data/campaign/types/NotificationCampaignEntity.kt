/*
 * Holds one notification campaign as read from or written to serialized config through
 * kotlinx.serialization. Under polymorphic serialization, the class serial name "notification"
 * marks this subtype, and the fixed type property reports the matching enum value.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The snake_case keys map onto the inherited property names. The three link lists default to null,
 * so input without them still decodes. Cardinality is a var and can be changed after decoding.
 */
@Serializable
@SerialName("notification")
class NotificationCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("promo_template") override val promoTemplateLink: PromoTemplateLinkEntity
) : PromoTemplateCampaignEntity() {
    /**
     * This getter has no backing field, so it is not serialized and always yields NOTIFICATION
     * whatever the input holds.
     */
    override val type: CampaignTypeEntity get() = CampaignTypeEntity.NOTIFICATION
}
