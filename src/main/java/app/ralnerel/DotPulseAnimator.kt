/*
 * Plays a pulse on a group's dot image. The dot starts fully transparent, then over 0.15 seconds
 * it scales to 1 and back to 0.6 while fading in to 0.7 alpha.
 */
package app.ralnerel

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import widgets.LayeredImageGroup

/** Pulse animator for dots */
class DotPulseAnimator : DotPresenter {

    override fun show(view: LayeredImageGroup) = playPulse(view.dotImage)

    private fun playPulse(actor: Actor) {
        // Clearing first stops a repeated show from stacking a second pulse on one still running.
        actor.clearActions()
        //to hide at first frame
        actor.color = Color(actor.color).apply { a = 0f }
        actor.addAction(
                Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1f, 1f, 0.075f),
                                Actions.scaleTo(0.6f, 0.6f, 0.075f)
                        ),
                        Actions.alpha(0.7f, 0.15f)
                )
        )
    }

    companion object
}
