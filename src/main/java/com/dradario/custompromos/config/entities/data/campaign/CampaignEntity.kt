/*
 * Abstract, polymorphic base for serializable campaign records: concrete subclasses supply every
 * property, and kotlinx.serialization chooses the subclass at runtime, which requires registering
 * them in a serializers module. The companion holds the JSON key strings for these fields.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
abstract class CampaignEntity {

    abstract val id: String
    abstract val slug: String
    abstract val type: CampaignTypeEntity
    abstract val status: CampaignStatusEntity
    abstract val targetUsers: CampaignTargetUsersEntity

    abstract val name: String
    /**
     * The only mutable property, so its value can change after the object is built.
     */
    abstract var cardinality: Int

    /**
     * These lists are nullable, so an absent list stays distinct from an empty one.
     */
    abstract val segmentLinks: List<SegmentLinkEntity>?
    abstract val placementLinks: List<PlacementLinkEntity>?
    abstract val limitLinks: List<LimitLinkEntity>?

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_STATUS = "status"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_TARGET_USERS = "target_users"
        const val JSON_KEY_SEGMENT_LINKS = "segments"
        const val JSON_KEY_CARDINALITY = "cardinality"
        const val JSON_KEY_PLACEMENT_LINKS = "ad_placements"
        const val JSON_KEY_LIMIT_LINKS = "limits"
    }
}
