package app.music

import app.playback.ProgressView
import com.badlogic.gdx.math.MathUtils

// Rating in half-star steps between 0 and 3; an empty rating still shows half a star.
fun ProgressView.starRating(): Float {
    val raw = progress.toFloat() / total
    // Example: 5 of 12 gives 5/12 × 6 = 2.5, floored to 2, halved to 1 star.
    val scaled = MathUtils.floorPositive(raw * 3 * 2) / 2.0f
    val clamped = MathUtils.clamp(scaled, 0f, 3f)
    return if (clamped == 0f) 0.5f else clamped
}
