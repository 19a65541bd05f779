/*
 * Checks which occurrences of an event an EventRule fires for. Two placement kinds are covered: a
 * fixed set of listed occurrences, and a repeated series from a start every delta. Each is also
 * tried with a pre-cache step, which makes it fire that many occurrences early. Every check feeds
 * song_finished, the event name the data helper stores on the placement. So a miss comes from the
 * occurrence number, the step, the params or, once, another event name.
 */
package app.placement

import ads.placement.FixedSetPlacement
import ads.placement.RepeatedPlacement
import org.junit.Assert.assertEquals
import org.junit.Test
import placement.PlacementData
import placement.PlacementType

class EventRuleTest {

    private fun data(type: PlacementType, params: Map<String, String>? = null) =
        PlacementData("p1", "Placement", "placement", type, "song_finished", params)

    /**
     * Keeps the numbers in range for which the rule matches song_finished with these params when
     * looking step occurrences ahead; step defaults to 0.
     */
    private fun EventRule.firing(range: IntRange, params: Map<String, String>? = null, step: Int = 0) =
        range.filter { matchesWithStep("song_finished", params, it, step) }

    @Test
    fun fixedSetFiresOnListedOccurrencesAndLooksAheadByThePreCacheStep() {
        val rule = EventRule(FixedSetPlacement(data(PlacementType.FIXED_SET), listOf(2, 5)))
        assertEquals(listOf(2, 5), (1..8).filter { rule.matches("song_finished", null, it) })
        // With step 1 each listed occurrence fires one earlier: 2 and 5 become 1 and 4.
        assertEquals(listOf(1, 4), rule.firing(1..8, step = 1))
        // A listed occurrence of another event does not fire.
        assertEquals(false, rule.matches("game_started", null, 2))
    }

    @Test
    fun repeatedFiresFromStartEveryDeltaAndNeverWithZeroDelta() {
        val rule = EventRule(RepeatedPlacement(data(PlacementType.REPEATED), 3, 2))
        // Start 3, delta 2: within 1..10 the series is 3, 5, 7, 9.
        assertEquals(listOf(3, 5, 7, 9), (1..10).filter { rule.matches("song_finished", null, it) })
        // Step 2 fires two ahead of the series: 1 for 3, 3 for 5, 5 for 7, and 7 for 9.
        assertEquals(listOf(1, 3, 5, 7), rule.firing(1..8, step = 2))
        // With delta 0 nothing fires, not even occurrence 0 with start 0.
        assertEquals(emptyList<Int>(), EventRule(RepeatedPlacement(data(PlacementType.REPEATED), 0, 0)).firing(0..5))
    }

    @Test
    fun eventMustCarryEveryPlacementParam() {
        val rule = EventRule(RepeatedPlacement(data(PlacementType.REPEATED, mapOf("mode" to "solo")), 1, 1))
        // Extra event params beyond the placement's own do not stop a match.
        assertEquals(listOf(1, 2), rule.firing(1..2, mapOf("mode" to "solo", "kit" to "rock")))
        // The same key with another value fails.
        assertEquals(emptyList<Int>(), rule.firing(1..2, mapOf("mode" to "game")))
        // Null event params fail once the placement carries params.
        assertEquals(emptyList<Int>(), rule.firing(1..2, null))
    }
}
