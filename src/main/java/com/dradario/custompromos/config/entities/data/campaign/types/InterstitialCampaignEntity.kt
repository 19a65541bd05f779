/*
 * Describes an interstitial ad campaign as read from configuration data, joining the shared
 * campaign fields of CampaignEntity with the load settings of LoadableCampaignEntity.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.LoadableCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic encoding, "interstitial" is this class's type discriminator value, and SerialName
 * maps snake_case keys such as "timeout" to the properties. The three link lists and preCacheStep
 * fall back to null when their keys are absent. A missing key for any other property makes
 * decoding fail.
 */
@Serializable
@SerialName("interstitial")
class InterstitialCampaignEntity(
        override val id: String,
        override val name: String,
        override val slug: String,
        override val status: CampaignStatusEntity,
        @SerialName("target_users") override val targetUsers: CampaignTargetUsersEntity,
        override var cardinality: Int,
        @SerialName("ad_placements") override val placementLinks: List<PlacementLinkEntity>? = null,
        @SerialName("segments") override val segmentLinks: List<SegmentLinkEntity>? = null,
        @SerialName("limits") override val limitLinks: List<LimitLinkEntity>? = null,
        @SerialName("timeout") override val loadTimeoutSeconds: Int,
        @SerialName("precache_step") override val preCacheStep: Int? = null
) : CampaignEntity(), LoadableCampaignEntity {
    /**
     * This getter has no backing field, so it is neither encoded nor decoded and always returns
     * INTERSTITIAL.
     */
    override val type: CampaignTypeEntity get() = CampaignTypeEntity.INTERSTITIAL
}
