/*
 * Score multiplier levels, each with a threshold of right guesses that must be exceeded to move up
 * one step, ending at X5, whose threshold can never be passed.
 */
package gameplay

enum class Level(private val index: Int, private val multiplier: Int, private val threshold: Int) {
    X1(0, 1, 5), X2(1, 2, 15), X3(2, 3, 30), X4(3, 4, 50), X5(4, 5, Integer.MAX_VALUE);

    fun levelIndex(): Int {
        return index
    }

    fun multiplier(): Int {
        return multiplier
    }

    fun scale(earnedPoints: Int): Int {
        return earnedPoints * multiplier
    }

    fun advanceIfAbove(rightGuessesCount: Int): Level {
        // Strictly greater: at X2 (threshold 15), 16 advances to X3 but 15 stays; each call moves
        // at most one level, and X5 maps to itself.
        return if (rightGuessesCount > threshold) {
            findByIndex(Math.min(index + 1, Level.values().size - 1))
        } else this
    }

    fun findByIndex(index: Int): Level {
        for (level in Level.values()) {
            if (level.index == index) return level
        }
        // Reached only for an index outside 0..4.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    companion object {

        /**
         * Thresholds are in declaration order, so the last entry is Integer.MAX_VALUE.
         */
        val thresholds: List<Int> = Level.values().map { it.threshold }
    }

}
