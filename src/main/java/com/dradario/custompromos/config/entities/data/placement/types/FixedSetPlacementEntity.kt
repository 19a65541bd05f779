/*
 * Concrete placement entity for the fixed-set type. Its JSON form holds the base id, name and
 * slug, the shared event name and optional params, plus its own event_numbers list. The type is
 * fixed by a getter, so it is never read from the data.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.BasePlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FixedSetPlacementEntity(
    @SerialName(value = BasePlacementEntity.JSON_KEY_ID) override val id: String,
    @SerialName(value = BasePlacementEntity.JSON_KEY_NAME) override val name: String,
    @SerialName(value = BasePlacementEntity.JSON_KEY_SLUG) override val slug: String,
    @SerialName(value = PlacementEntity.JSON_KEY_EVENT_NAME) override val eventName: String,
    @SerialName(value = PlacementEntity.JSON_KEY_EVENT_PARAMS) override val eventParams: Map<String, String>? = null,
    @SerialName(value = JSON_KEY_EVENT_NUMBERS) val eventNumbers: List<Int>
) : PlacementEntity() {

    /**
     * This is a getter with no backing field, so the type is left out of this class's generated
     * serialization and always reports FIXED_SET.
     */
    override val type: PlacementTypeEntity get() = PlacementTypeEntity.FIXED_SET

    companion object {
        const val JSON_KEY_EVENT_NUMBERS = "event_numbers"
    }
}
