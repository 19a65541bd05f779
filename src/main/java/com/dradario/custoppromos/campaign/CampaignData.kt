package com.dradario.custoppromos.campaign

import com.dradario.custoppromos.campaign.placement.Placement
import com.dradario.custoppromos.campaign.segment.Segment

/**
 * A promotion campaign.
 *
 * @property id Identifier of the campaign.
 * @property name Name of the campaign.
 * @property slug Slug of the campaign.
 * @property impressionsLimit Limit of views of the campaign, [IMPRESSION_LIMIT_UNLIMITED] when not limited.
 */
data class CampaignData(
    val id: String,
    val name: String,
    val slug: String,
    val type: CampaignType,
    val targetUsers: String,
    val impressionsLimit: Int,
    val placements: List<Placement>,
    val segments: List<Segment>
) {
    companion object {

        /**
         * Negative sentinel instead of null; campaignDataFromJson substitutes it whenever
         * "impressions_limit" is absent from the JSON.
         */
        const val IMPRESSION_LIMIT_UNLIMITED = -1
    }
}
