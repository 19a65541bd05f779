/*
 * Copies a segment config entity's id, name and slug into a Segment model.
 */
package app.campaign.mapping

import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import segments.Segment

class SegmentMapper {

    fun toSegment(dataEntity: SegmentEntity): Segment {
        return Segment(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug
        )
    }
}
