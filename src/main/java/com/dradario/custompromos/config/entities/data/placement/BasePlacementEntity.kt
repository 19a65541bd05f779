/*
 * Abstract base for placement data that declares id, name and slug, with JSON key constants that
 * subclasses reuse in their @SerialName annotations.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.Serializable

@Serializable
abstract class BasePlacementEntity {

    abstract val id: String
    abstract val name: String
    abstract val slug: String

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
    }
}
