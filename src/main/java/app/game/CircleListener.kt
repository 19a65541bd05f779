package app.game

import com.badlogic.gdx.graphics.Color
import kit.DrumType

/**
 * Told about a note circle: when it reaches its ideal hit point, when it is triggered (missed),
 * and when it is hit, with the drum, the circle colour and whether it had finished its travel.
 */
interface CircleListener {

    fun onIdealReached()

    fun onTriggered()

    fun onHit(drumType: DrumType, color: Color, finished: Boolean)
}
