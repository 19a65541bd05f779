package app.drum

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction

/**
 * Runs its action after the delay; while paused the delay does not advance.
 */
class DelayedAction : DelayAction() {

    var paused = false

    override fun delegate(delta: Float): Boolean = if (paused) false else super.delegate(delta)

    override fun reset() {
        super.reset()
        paused = false
    }
}
