/*
 * Unit tests of ScoreCounter's combo multiplier and final score and of ProgressView's star rating;
 * the hits helper starts a combo and then records a given number of hits, so each counter reaches
 * the same combo before it is checked.
 */
package app.music

import app.playback.ProgressView
import gameplay.Level
import org.junit.Assert.assertEquals
import org.junit.Test

class ScoreCounterTest {

    private fun ScoreCounter.hits(count: Int, onLevel: (Level) -> Unit = {}) = apply {
        startCombo()
        repeat(count) { incrementCombo(onLevel) }
    }

    @Test
    fun comboRaisesTheMultiplierOncePerLevelCrossed() {
        val levels = mutableListOf<Level>()
        val counter = ScoreCounter().hits(17) { levels += it }
        assertEquals(listOf(Level.X2, Level.X3), levels)
        // 5 hits at x1, 10 at x2, 2 at x3: the crossing hit already scores at the new level.
        assertEquals(10 * (5 * 1 + 10 * 2 + 2 * 3), counter.getTotal())

        counter.startCombo()
        assertEquals(Level.X1, counter.getCurrentMultiplier())
    }

    @Test
    fun finalScoreBandsHitsByLevelThresholdsUnlessMultiplierIsOff() {
        // 18 recorded hits (start + 17): bands of 5 at x1, 10 at x2, 3 at x3.
        assertEquals(10 * (5 + 20 + 9), ScoreCounter().hits(17).computeScore())
        // With the multiplier off each of those 18 hits scores 10: 18 × 10 = 180.
        assertEquals(180, ScoreCounter(multiplierEnabled = false).hits(17).computeScore())
        // reset clears the recorded hits, so the score drops to 0.
        assertEquals(0, ScoreCounter().hits(17).apply { reset() }.computeScore())
    }

    @Test
    fun starRatingIsInHalfStepsWithHalfAStarMinimum() {
        assertEquals(1.0f, ProgressView(5, 12).starRating())
        assertEquals(2.5f, ProgressView(10, 12).starRating())
        assertEquals(3.0f, ProgressView(20, 12).starRating())
        assertEquals(0.5f, ProgressView(0, 12).starRating())
    }
}
