/*
 * Tracks hits and scores in two ways. It keeps a running total weighted by the multiplier in force
 * at each hit, and it recomputes a tiered score from the count of recorded hits. The combo count
 * drives the multiplier through Level.advanceIfAbove.
 */
package app.music

import gameplay.Level

/**
 * When multiplierEnabled is false, both scoring paths use Level.X1 for every hit.
 */
class ScoreCounter(private val multiplierEnabled: Boolean = true) {

    private class Accumulator {
        private var total = 0

        fun add(points: Int, multiplier: Level) {
            total += points * multiplier.multiplier()
        }

        fun getTotal(): Int = total

        fun reset() {
            total = 0
        }
    }

    private val accumulator = Accumulator()
    private var multiplier = Level.X1
    private var comboCount: Int = 0
    /**
     * Only the list's size is used for scoring, not its stored values.
     */
    private val hitSizes = ArrayList<Int>()

    fun computeScore(): Int {
        var result = 0
        var size = hitSizes.size
        // Each tier takes at most the gap between its threshold and the previous one, at 10 points
        // times that tier's multiplier. For example, with hypothetical thresholds [5, 15] and 8
        // hits, tier 0 scores 5 hits and tier 1 scores 3. Hits beyond the last threshold add
        // nothing. Level.values() must have at least as many entries as there are thresholds.
        for ((index, threshold) in Level.thresholds.withIndex()) {
            var cap = threshold
            if (index != 0) {
                cap -= Level.thresholds.get(index - 1)
            }
            val config = Level.values()
            if ((size - cap) < 0) {
                cap = size
            }
            result += cap * 10 * (if (multiplierEnabled) config[index] else Level.X1).multiplier()
            size -= cap
        }
        return result
    }

    fun startCombo() {
        comboCount = 0
        multiplier = Level.X1
        // Records a hit even though the combo restarts, so it counts toward computeScore but not
        // toward the accumulator.
        hitSizes.add(10)
    }

    fun incrementCombo(onMultiplierInc: (Level) -> Unit) {
        val value = 10
        comboCount++
        hitSizes.add(value)
        if (multiplierEnabled) {
            val m = multiplier.advanceIfAbove(comboCount)
            if (multiplier != m) {
                multiplier = m
                // The callback fires only when the level actually changes.
                onMultiplierInc(m)
            }
            multiplier = m
        }
        accumulator.add(value, multiplier)
    }

    fun reset() {
        comboCount = 0
        multiplier = Level.X1
        accumulator.reset()
        hitSizes.clear()
    }

    fun getCurrentMultiplier(): Level = multiplier

    fun getTotal(): Int = accumulator.getTotal()

    companion object
}
