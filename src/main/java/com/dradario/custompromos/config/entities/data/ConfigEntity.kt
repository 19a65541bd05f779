/*
 * Models the top-level configuration JSON, which kotlinx.serialization decodes into typed lists of
 * campaigns, placements, promo templates, segments, limits and in-apps. The features object is
 * kept as raw JSON rather than a typed model.
 */
package com.dradario.custompromos.config.entities.data

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * No property has a default, so decoding fails if any of the seven keys is absent. An empty array
 * still decodes to an empty list.
 */
@Serializable
class ConfigEntity(

        @SerialName(JSON_KEY_FEATURES)
        val features: JsonObject,

        @SerialName(JSON_KEY_CAMPAIGNS)
        val campaigns: List<CampaignEntity>,

        @SerialName(JSON_KEY_PLACEMENTS)
        val placements: List<PlacementEntity>,

        @SerialName(JSON_KEY_PROMO_TEMPLATES)
        val promoTemplates: List<PromoTemplateEntity>,

        @SerialName(JSON_KEY_SEGMENTS)
        val segments: List<SegmentEntity>,

        @SerialName(JSON_KEY_LIMITS)
        val limits: List<LimitEntity>,

        @SerialName(JSON_KEY_IN_APPS)
        val inApps: List<InAppEntity>
) {

    companion object {
        const val JSON_KEY_FEATURES = "features"
        const val JSON_KEY_CAMPAIGNS = "campaigns"
        const val JSON_KEY_PLACEMENTS = "ad-placements"
        const val JSON_KEY_PROMO_TEMPLATES = "promo-templates"
        const val JSON_KEY_SEGMENTS = "segments"
        const val JSON_KEY_LIMITS = "limits"
        const val JSON_KEY_IN_APPS = "inapps"
    }
}
