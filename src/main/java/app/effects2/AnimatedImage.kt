/*
 * Plays a one-shot frame animation on an image that fades in while gliding from basePosition to a
 * spot beside a drum's actor. show resets to frame 0 and runs a 0.5 s fade and move. When that
 * ends, state becomes 3 and draw steps frames until the animation finishes. hide fades out over
 * 0.5 s.
 */
package app.effects2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Array
import ui.ActorGroup

class AnimatedImage(private val style: AnimatedImageStyle) : Image() {

    /**
     * This is the start point for show, where the image snaps before moving. Callers set it, and
     * its x and y are read when show builds its actions.
     */
    val basePosition = Vector2()
    private val moveToPosition = Vector2()
    private val animation: Animation<Drawable>
    /**
     * 0 is idle, 1 is reset and waiting for the show action, and 3 is playing. draw advances
     * frames only in 3.
     */
    private var state = 0
    private var stateTime = 0f

    private fun advanceFrame() {
        stateTime += Gdx.graphics.deltaTime
        drawable = frameAt(stateTime)
        // At 0.05 s per frame, eight frames finish once stateTime reaches 0.4 s. Setting state to
        // 0 stops further stepping.
        if (animation.isAnimationFinished(stateTime)) {
            state = 0
        }
    }

    private fun computeTargetPosition(drum: ActorGroup): Vector2 {
        val next = drum.actor
        val layout = drum.layout
        val originX = next.x + next.width * 0.5f
        val originY = next.y
        val nudge = layout.offsetX * 1.0f
        val nudge2 = layout.offsetY * 1.0f
        // X is the actor's horizontal middle plus offsetX, less a quarter of this width. For
        // example, actor x 100, width 200, offsetX 10 and image width 40 give 200.
        val targetX = (originX + nudge) - width * 0.25f
        // Y is the actor's bottom plus offsetY plus a quarter of this height.
        val targetY = (originY + nudge2) + height * 0.5f - height * 0.25f
        return moveToPosition.set(targetX, targetY)
    }

    init {
        val frames = Array<Drawable>()
        for (frame in style.frames) {
            frames.add(frame)
        }
        animation = Animation(0.05f, frames)
        drawable = frameAt(stateTime)
        setSize(drawable.minWidth, drawable.minHeight)
        setOrigin(width * 0.5f, height * 0.5f)
        // It starts invisible, and show fades it in.
        color.a = 0f
    }

    private fun frameAt(atTime: Float): Drawable {
        return animation.getKeyFrame(atTime)
    }

    private fun resetState() {
        stateTime = 0f
        state = 1
        drawable = frameAt(0f)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (3 == state) {
            advanceFrame()
        }
        super.draw(batch, parentAlpha)
    }

    fun hide() {
        clearActions()
        val self = this
        addAction(Actions.sequence(
                Actions.alpha(0f, 0.5f, Interpolation.sineOut),
                Actions.run {
                    self.onHideComplete()
                }
        ))
    }

    fun show(drum: ActorGroup) {
        clearActions()
        resetState()
        val targetPosition = computeTargetPosition(drum)
        val fromPosition = basePosition
        val self = this
        addAction(Actions.sequence(
                Actions.moveTo(fromPosition.x, fromPosition.y),
                Actions.parallel(
                        Actions.alpha(1f, 0.5f, Interpolation.sineOut),
                        Actions.moveTo(targetPosition.x, targetPosition.y, 0.5f, Interpolation.sineOut)
                ),
                Actions.run {
                    self.onShowComplete()
                }
        ))
    }

    private fun onHideComplete() {
        state = 3
    }

    private fun onShowComplete() {
        state = 3
    }

    class AnimatedImageStyle {
        lateinit var frames: List<Drawable>
    }

    companion object

}
