/*
 * Describes a subscription campaign as read from config with kotlinx.serialization, mapping
 * snake_case keys onto the shared campaign members. It adds a promo template link and load timeout
 * through its supertypes.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.LoadableCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the value a polymorphic decoder matches to pick this class. Keys with
 * defaults may be absent and become null, while a missing required key such as promo_template or
 * timeout fails decoding.
 */
@Serializable
@SerialName("subscription")
class SubscriptionCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,

    override val status: CampaignStatusEntity,
    @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,

    @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,

    @SerialName("promo_template") override val promoTemplateLink: PromoTemplateLinkEntity,

    @SerialName("timeout") override val loadTimeoutSeconds: Int,
    @SerialName("precache_step") override val preCacheStep: Int? = null
) : PromoTemplateCampaignEntity(), LoadableCampaignEntity {

    /**
     * A getter with no backing field is not serialized, so the type always reports SUBSCRIPTION
     * regardless of the input.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.SUBSCRIPTION
}
