package com.dradario.custompromos.config.entities.data.limit

import kotlinx.serialization.Serializable

/**
 * Carries only the shared id, name and slug, with no type, value or reset flag.
 */
@Serializable
class LimitLinkEntity(
    override val id: String,
    override val name: String,
    override val slug: String,
) : BaseLimitEntity()
