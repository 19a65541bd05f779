/*
 * A group of a stretched background and a label that slides to startPosition, holds, then slides
 * to hidePosition. Each show cancels running actions. After the first call queued stays true, so
 * every later show slides out first, then swaps the text and slides back in.
 */
package app.effects2

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import kotlin.math.max

class TextPopup(style: TextPopupStyle) : Group() {

    class TextPopupStyle {
        lateinit var bg: Drawable
        lateinit var font: BitmapFont
    }

    private val background: Image
    private val label: Label
    private var queued = false
    /**
     * These are read when show builds its actions, so set them before calling show.
     */
    val startPosition = Vector2()
    val hidePosition = Vector2()

    init {
        background = Image(style.bg)
        label = Label("", Label.LabelStyle(style.font, labelColor))
        addActor(background)
        addActor(label)
    }

    private fun createHideAction(): Action {
        return Actions.moveTo(hidePosition.x, hidePosition.y, 0.3f, Interpolation.sineOut)
    }

    /**
     * Timing is 0.3 s in, a hold of max(0.3, duration - 0.6), then 0.3 s out. A duration of 2
     * gives 2 s in total, while a duration of 0.5 still takes 0.9 s.
     */
    private fun createShowAction(text: String, duration: Float): Action {
        val popup = this
        // The text is set inside the sequence, so when a hide comes first, the text changes only
        // after the popup has slid out.
        return Actions.sequence(
                Actions.run { popup.applyText(text) },
                Actions.moveTo(startPosition.x, startPosition.y, 0.3f, Interpolation.sineOut),
                Actions.delay(max(0.3f, duration - 0.6f)),
                Actions.moveTo(hidePosition.x, hidePosition.y, 0.3f, Interpolation.sineOut)
        )
    }

    private fun applyText(text: String) {
        label.setText(text)
        centerLabel()
    }

    fun show(text: String, duration: Float) {
        clearActions()
        if (queued) {
            addAction(Actions.sequence(
                    createHideAction(),
                    createShowAction(text, duration)
            ))
        } else {
            addAction(createShowAction(text, duration))
            queued = true
        }
    }

    override fun sizeChanged() {
        super.sizeChanged()
        resizeBackground()
        centerLabel()
    }

    private fun resizeBackground() {
        background.setSize(width, height)
    }

    private fun centerLabel() {
        // The label is centered horizontally by prefWidth, so width 200 and prefWidth 80 give x
        // 60. Its bottom sits at mid-height.
        label.setPosition((width - label.prefWidth) * 0.5f, height * 0.5f)
    }

    companion object {
        private val labelColor = Color.WHITE
        @JvmStatic
        val dimColor: Color = Color.valueOf("#20202DB2")
    }

}
