/*
 * Matches a placement that fires only at a fixed set of occurrence numbers of its event, after the
 * name and parameter check passes.
 */
package app.placement

import ads.placement.FixedSetPlacement

internal class FixedSetMatcher(placement: FixedSetPlacement) : PlacementMatcher<FixedSetPlacement>(placement) {

    private fun matchesOccurrence(
        eventName: String,
        eventParams: Map<String, String>?,
        passedEventsCount: Int
    ): Boolean = matchesEvent(eventName, eventParams) && passedEventsCount in placement.eventNumbers

    override fun matches(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int) =
        matchesOccurrence(eventName, eventParams, eventOccurrenceNumber)

    /**
     * Looks ahead by the step: with eventNumbers {3, 7}, occurrence 5 and step 2, the check uses 7
     * and matches.
     */
    override fun matchesWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ) = matchesOccurrence(eventName, eventParams, eventOccurrenceNumber + targetPreCacheStep)
}
