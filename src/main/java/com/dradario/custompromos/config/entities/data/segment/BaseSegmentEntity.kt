/*
 * Serializable base for segment records: subclasses supply id, name and slug, and the companion
 * holds matching JSON key names.
 */
package com.dradario.custompromos.config.entities.data.segment

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseSegmentEntity {
    abstract val id: String
    abstract val name: String
    abstract val slug: String

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
    }
}
