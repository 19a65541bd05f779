package app.effects2

import com.badlogic.gdx.graphics.Color

/**
 * Colour of a drum note circle, one per drum group (bass, snare, toms, cymbals, hi-hat).
 */
enum class CircleStyle(val color: Color) {
    YELLOW(Color.YELLOW),
    ORANGE(Color.ORANGE),
    GREEN(Color.GREEN),
    BLUE(Color.BLUE),
    PURPLE(Color.PURPLE);

    fun tint(): Color = color
}
