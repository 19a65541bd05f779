/*
 * Abstract base holding the id, name and slug shared by promo template shapes, with JSON key names
 * that PromoTemplateLinkEntity passes to SerialName.
 */
package com.dradario.custompromos.config.entities.data.promotemplate

import kotlinx.serialization.Serializable

@Serializable
abstract class BasePromoTemplateEntity {

    abstract val id: String

    abstract val name: String

    abstract val slug: String

    companion object {
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_SLUG = "slug"
        const val JSON_KEY_NAME = "name"
    }
}
