/*
 * Adapts a placement to PromoRule by choosing a matcher once, at construction, from the
 * placement's type. Both matching calls are then forwarded to that matcher.
 */
package app.placement

import ads.placement.FixedSetPlacement
import ads.placement.RepeatedPlacement
import placement.PlacementProvider
import placement.PlacementType
import promo.PromoRule

class EventRule(override val placement: PlacementProvider) : PromoRule {

    override val eventName = placement.data.eventName

    private val params = emptyMap<String, String>()

    private val matcher = createMatcher(placement)

    private fun createMatcher(placement: PlacementProvider): PlacementMatcher<*> = when (placement.data.type) {
        // The cast assumes a FIXED_SET placement is a FixedSetPlacement; a mismatched pair throws
        // ClassCastException while the rule is being built.
        PlacementType.FIXED_SET -> FixedSetMatcher(placement as FixedSetPlacement)
        PlacementType.REPEATED -> RepeatedMatcher(placement as RepeatedPlacement)
    }

    override fun matches(eventName: String, eventParams: Map<String, String>?, eventOccurrenceNumber: Int): Boolean =
        matcher.matches(eventName, eventParams, eventOccurrenceNumber)

    override fun matchesWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean = matcher.matchesWithStep(eventName, eventParams, eventOccurrenceNumber, targetPreCacheStep)

}
