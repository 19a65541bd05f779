/*
 * Describes a rate-request campaign decoded from JSON: kotlinx.serialization maps snake_case keys
 * onto the inherited campaign properties and adds a required rate_url string.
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
 * The serial name rate_request_custom selects this class when polymorphic campaign JSON is
 * decoded. The placement, segment and limit lists become null when their keys are absent, but
 * decoding fails if promo_template or rate_url is missing.
 */
@Serializable
@SerialName("rate_request_custom")
class RateRequestCustomCampaignEntity(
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
    @SerialName("rate_url") val rateUrl: String
): PromoTemplateCampaignEntity() {

    /**
     * This getter has no backing field, so the type is never read from or written to JSON and
     * always comes from the class itself.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.RATE_REQUEST_CUSTOM
}
