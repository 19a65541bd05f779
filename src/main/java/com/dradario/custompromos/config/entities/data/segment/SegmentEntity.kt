/*
 * Serializable segment record carrying the base id, name and slug as constructor properties.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
class SegmentEntity(
        override val id: String,
        override val name: String,
        override val slug: String
) : BaseSegmentEntity()
