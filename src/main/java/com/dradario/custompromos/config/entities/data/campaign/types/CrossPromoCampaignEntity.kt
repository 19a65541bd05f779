/*
 * A cross-promo campaign as kotlinx.serialization builds it from the promo config, with snake_case
 * keys mapped to properties through SerialName. Besides the fields shared by template campaigns,
 * it takes on the loading contract: the "timeout" seconds and optional "precache_step" come from
 * this class's constructor. The "link" URL is its own field. cardinality is a var, so it can still
 * change after decoding.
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
 * Decoded when the polymorphic discriminator is "cross_promo". The fields without defaults (including
 * target_users, cardinality, promo_template, timeout and link) must be present, or decoding fails.
 * Only ad_placements, segments, limits and precache_step may be absent, and they become null.
 */
@Serializable
@SerialName(CampaignTypeEntity.JSON_VALUE_CROSS_PROMO)
class CrossPromoCampaignEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
    override val status: CampaignStatusEntity,
    @SerialName("target_users")
    override val targetUsers: CampaignTargetUsersEntity,
    override var cardinality: Int,
    @SerialName("ad_placements")
    override val placementLinks: List<PlacementLinkEntity>? = null,
    @SerialName("segments")
    override val segmentLinks: List<SegmentLinkEntity>? = null,
    @SerialName("limits")
    override val limitLinks: List<LimitLinkEntity>? = null,
    @SerialName("promo_template")
    override val promoTemplateLink: PromoTemplateLinkEntity,
    @SerialName("timeout")
    override val loadTimeoutSeconds: Int,
    @SerialName("precache_step")
    override val preCacheStep: Int? = null,
    @SerialName("link")
    val url: String,
) : PromoTemplateCampaignEntity(), LoadableCampaignEntity {
    /**
     * The type is a computed getter with no backing field, so serialization neither reads nor
     * writes it. It always reports CROSS_PROMO, matching the discriminator given by the class's
     * SerialName.
     */
    override val type get() = CampaignTypeEntity.CROSS_PROMO
}
