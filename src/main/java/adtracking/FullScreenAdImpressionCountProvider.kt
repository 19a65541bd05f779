package adtracking

/**
 * How many full-screen ads (interstitial and rewarded) the user has seen so far.
 */
fun interface FullScreenAdImpressionCountProvider {
    fun impressionCount(): Int
}
