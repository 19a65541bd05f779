package app.drum

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction

/**
 * Moves its actor to (x, y) over the duration; while paused the movement does not advance.
 */
class DrumEffect : MoveToAction() {

    var paused = false

    override fun act(delta: Float): Boolean = if (paused) false else super.act(delta)

    override fun reset() {
        super.reset()
        paused = false
    }
}
