/*
 * Holds a custom campaign as a serializable CampaignEntity that carries the shared campaign fields
 * plus a required free-form type string and optional JSON parameters.
 */
package com.dradario.custompromos.config.entities.data.campaign.types

import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonObject
import serializers.JsonObjectDataSerializer

/**
 * The "custom" name is the discriminator value this class is written and read under when handled
 * polymorphically as a CampaignEntity; the three link lists and customParams default to null, so
 * JSON may omit them, while customType has no default and must be present.
 */
@Serializable
@SerialName("custom")
class CustomCampaignEntity(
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

    @SerialName("custom_type")
    val customType: String,
    @SerialName("custom_params")
    @Serializable(JsonObjectDataSerializer::class)
    val customParams: JsonObject? = null,

    ) : CampaignEntity() {
    /**
     * As a getter with no backing field, type is left out of the serialized form and always
     * reports CUSTOM.
     */
    override val type: CampaignTypeEntity
        get() = CampaignTypeEntity.CUSTOM
}
