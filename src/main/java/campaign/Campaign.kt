/*
 * Holds one campaign's identity, status, type, audience and cardinality together with its
 * placements, segments and limits; providers expose it through their data property.
 */
package campaign

import limits.Limit
import placement.PlacementProvider
import segments.Segment

data class Campaign(
    val id: String,
    val name: String,
    val slug: String,
    val status: CampaignStatus,
    val type: CampaignType,
    val targetUsers: TargetUsers,
    val cardinality: Int,
    val placements: List<PlacementProvider>,
    val segments: List<Segment>,
    val limits: List<Limit>,
)
