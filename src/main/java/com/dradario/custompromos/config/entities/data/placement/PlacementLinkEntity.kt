/*
 * Concrete placement that carries only id, name and slug, with JSON keys taken from the base
 * constants.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlacementLinkEntity(
    @SerialName(value = JSON_KEY_ID) override val id: String,
    @SerialName(value = JSON_KEY_NAME) override val name: String,
    @SerialName(value = JSON_KEY_SLUG) override val slug: String
) : BasePlacementEntity()
