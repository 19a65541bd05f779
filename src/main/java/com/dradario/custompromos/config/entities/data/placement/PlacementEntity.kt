/*
 * Abstract placement that adds a type, an event name and optional event parameters to the base
 * fields, with extra JSON key constants for those event fields.
 */
package com.dradario.custompromos.config.entities.data.placement

import kotlinx.serialization.Serializable
import serializers.PlacementEntitySerializer

/**
 * Any value typed as PlacementEntity is encoded and decoded by PlacementEntitySerializer, not by
 * generated code.
 */
@Serializable(with = PlacementEntitySerializer::class)
abstract class PlacementEntity : BasePlacementEntity() {

    abstract val type: PlacementTypeEntity
    abstract val eventName: String
    abstract val eventParams: Map<String, String>?

    companion object {
        const val JSON_KEY_EVENT_NAME = "event_name"
        const val JSON_KEY_EVENT_PARAMS = "event_params"
    }
}
