package promo

import placement.PlacementProvider

/**
 * Decides whether an occurred event triggers a promo, from the placement it was built for.
 */
interface PromoRule {
    val placement: PlacementProvider
    val eventName: String

    fun matches(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int): Boolean

    fun matchesWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean
}
