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
        // The passed style is changed in place, so every bar sharing it gets the knobless look.
        style.knobBefore = style.knob
        style.knob = BaseDrawable()
        this.style = style
    }

    companion object


}
