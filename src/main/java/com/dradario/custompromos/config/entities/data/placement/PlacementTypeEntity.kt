package com.dradario.custompromos.config.entities.data.placement

/**
 * The two placement forms: a fixed set of event numbers, or a start count repeated every n events.
 */
enum class PlacementTypeEntity {
    FIXED_SET,
    REPEATED
}
