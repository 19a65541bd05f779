/*
 * Shows a background image with a text label in a poolable group, and passes one colour to both of
 * them. setText and sizeChanged set the label's x to minus half its preferred width, which centres
 * the text on the group's local x = 0. sizeChanged also centres the label vertically within the
 * group's height. reset() clears the text, stops background actions and returns the badge to white
 * for reuse.
 */
package app.effects2

import ui.TextLabel
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Pool
import font.shader.DistanceFieldShader

class LabelBadge(private val style: LabelBadgeStyle) : Group(), Pool.Poolable {
    private val background = Image(style.bg)
    private val label = TextLabel("", TextLabel.HudLabelStyle(style.font, defaultColor))
    private var text = ""

    init {
        addActor(background)
        addActor(label)
        label.shader = style.shader
        // The badge takes its size from the background drawable; changing the style later does not
        // resize it.
        setSize(background.width, background.height)
    }

    fun applyStyle(style: LabelBadgeStyle) {
        background.drawable = style.bg
        label.style = TextLabel.HudLabelStyle(style.font, defaultColor)
    }

    override fun reset() {
        background.clearActions()
        setText("")
        // Runs through the overridden setColor, so the label and background also return to white.
        color = defaultColor
    }

    override fun setColor(color: Color) {
        super.setColor(color)

        label.color = color
        background.color = color
    }

    fun setText(value: String) {
        label.setText(value)
        label.x = -label.prefWidth * 0.5f
    }

    override fun sizeChanged() {
        super.sizeChanged()

        this.label.setPosition(-label.prefWidth * 0.5f, (this.height - label.height) * 0.5f)
    }

    class LabelBadgeStyle {
        lateinit var bg: Drawable
        lateinit var font: BitmapFont
        lateinit var shader: DistanceFieldShader
    }

    private companion object {
        private val defaultColor = Color.WHITE
    }
}
