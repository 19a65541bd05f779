/*
 * Holds a game's final score and rating; create changes both for a perfect game and passes them
 * through unchanged otherwise.
 */
package branerex

data class GameResult(
    val score: Int,
    val rating: Float
) {

    companion object {
        fun create(score: Int, maxScore: Int, rating: Float, isPerfect: Boolean): GameResult {
            val processedScore: Int
            val processedRating: Float

            if (isPerfect) {
                // For example, with maxScore 1000 the floor is 900: a score of 850 becomes 900,
                // and 950 stays 950.
                processedScore = Math.max(score, (maxScore * 0.9f).toInt())
                processedRating = 3f
            } else {
                processedScore = score
                processedRating = rating
            }

            return GameResult(processedScore, processedRating)
        }
    }
}
