/*
 * Base for placement matchers. Subclasses decide which occurrence numbers fire, and the shared
 * matchesEvent check filters by event name and parameters, treating null parameter maps as empty.
 */
package app.placement

import placement.PlacementProvider

internal abstract class PlacementMatcher<PlacementT : PlacementProvider>(protected val placement: PlacementT) {

    abstract fun matches(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int
    ): Boolean

    /**
     * Like matches, but tested for the occurrence targetPreCacheStep events later.
     */
    abstract fun matchesWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean

    // The event name must match and the occurred params must contain every placement param
    protected fun matchesEvent(occurredEventName: String, occurredEventParams: Map<String, String>?) =
        occurredEventName == placement.data.eventName &&
            (occurredEventParams ?: mapOf()).entries
                .containsAll((placement.data.eventParams ?: mapOf()).entries)
}
