/*
 * Describes a placement of the repeated kind, decoded from JSON by kotlinx.serialization. It
 * carries the shared id, name, slug and event fields plus two integers read from starting_from and
 * repeat_every. The event_params key may be absent because it defaults to null.
 */
package com.dradario.custompromos.config.entities.data.placement.types

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementTypeEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RepeatedPlacementEntity(
    @SerialName("id")
    override val id: String,

    @SerialName("name")
    override val name: String,

    @SerialName("slug")
    override val slug: String,

    @SerialName("event_name")
    override val eventName: String,

    @SerialName("event_params")
    override val eventParams: Map<String, String>? = null,

    @SerialName(JSON_KEY_STARTING_FROM)
    val startingFrom: Int,

    @SerialName(JSON_KEY_REPEAT_EVERY)
    val repeatEvery: Int
) : PlacementEntity() {

    /**
     * This getter has no backing field, so the REPEATED tag is neither written to nor read from
     * JSON.
     */
    override val type: PlacementTypeEntity
        get() = PlacementTypeEntity.REPEATED

    companion object {
        const val JSON_KEY_STARTING_FROM = "starting_from"
        const val JSON_KEY_REPEAT_EVERY = "repeat_every"
    }
}
