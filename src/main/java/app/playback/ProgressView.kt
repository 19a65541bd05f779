package app.playback

/**
 * A score reached out of the highest possible score.
 */
class ProgressView(val progress: Int, val total: Int)
