/*
 * Base for creatives decoded polymorphically; subclasses supply the shared fields and a fixed
 * type.
 */
package com.dradario.custompromos.config.entities.data.creative

import kotlinx.serialization.Serializable

@Serializable
abstract class CreativeEntity {

    abstract val id: String
    abstract val name: String
    abstract val slug: String
    abstract val language: String
    abstract val type: CreativeTypeEntity

    companion object {
        /**
         * Key strings equal the property names, which kotlinx.serialization uses as default JSON
         * keys.
         */
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_LANGUAGE = "language"
    }

}
