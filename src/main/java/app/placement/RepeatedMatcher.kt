/*
 * Matches a placement that fires every deltaEventsCount occurrences, counting from
 * startEventsCount.
 */
package app.placement

import ads.placement.RepeatedPlacement

internal class RepeatedMatcher(placement: RepeatedPlacement) : PlacementMatcher<RepeatedPlacement>(placement) {

    /**
     * Example with start 3 and delta 5: occurrences 3, 8 and 13 match, while 2 gives a negative
     * offset and does not. A delta of 0 is rejected before the modulo, which would otherwise
     * throw.
     */
    private fun matchesRepeat(
        eventName: String,
        eventParams: Map<String, String>?,
        passedEventsCount: Int
    ): Boolean = matchesEvent(eventName, eventParams) &&
        placement.deltaEventsCount != 0 &&
        passedEventsCount >= 0 && passedEventsCount % placement.deltaEventsCount == 0


    override fun matches(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int) =
        matchesRepeat(eventName, eventParams, eventOccurrenceNumber - placement.startEventsCount)

    /**
     * The step is added before the start is subtracted, so with those values occurrence 6 and step
     * 2 give offset 5 and match.
     */
    override fun matchesWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean = matchesRepeat(
        eventName,
        eventParams,

        eventOccurrenceNumber + targetPreCacheStep - placement.startEventsCount
    )
}
