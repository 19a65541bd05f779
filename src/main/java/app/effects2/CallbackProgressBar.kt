package app.effects2

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable

class CallbackProgressBar(min: Float, max: Float, step: Float, style: ProgressBarStyle) : ProgressBar(min, max, step, false, style) {

    /**
     * Range 0 to 100 in steps of 0.1.
     */
    constructor(style: ProgressBarStyle) : this(0f, 100f, 0.1f, style)

    var listener: ((CallbackProgressBar)->Unit)? = null

    init {
        replaceKnob(style)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // Runs after the bar is drawn, once for every draw call, receiving this bar.
        listener?.invoke(this)
    }

    // The knob image becomes the filled part and the knob itself is hidden
    fun replaceKnob(style: ProgressBarStyle) {
        // A copy of the passed style is changed, so a style shared between bars keeps its knob.
        val knobless = ProgressBarStyle(style)
        knobless.knobBefore = style.knob
        knobless.knob = BaseDrawable()
        this.style = knobless
    }

    companion object


}
