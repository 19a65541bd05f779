/*
 * Serializable segment link record with the same id, name and slug shape as SegmentEntity.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
class SegmentLinkEntity(
        override val id: String,
        override val name : String,
        override val slug : String
) : BaseSegmentEntity()
