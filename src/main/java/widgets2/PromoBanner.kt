/*
 * Builds a promotional button that shows a bell icon next to a text label, centred as a pair, with
 * a blinking overlay and a bell that swings without end. Every value in the Style is read in the
 * constructor, so all of them must be set first. The banner reads its own width and height to lay
 * out its children, so the size it has at construction time decides where they go.
 */
package widgets2

import app.effects.AnimatedButton
import app.effects.ShaderTransitionImage
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.forever
import com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable

class PromoBanner(style: Style) : AnimatedButton(style) {

    /**
     * Each lateinit field must be assigned before the style is passed to PromoBanner, or
     * construction throws.
     */
    class Style(): Button.ButtonStyle() {
        lateinit var promoBtnBell: Drawable
        lateinit var promoBtnText: String
        lateinit var promoBtnBlink: ShaderTransitionImage
        lateinit var labelFont: BitmapFont
        lateinit var labelFontColor: Color
    }
    init {
        val iconImage = Image(style.promoBtnBell)
        val label = Label(style.promoBtnText, Label.LabelStyle(style.labelFont, style.labelFontColor))
        label.setText(style.promoBtnText)
        val labelGroup = com.badlogic.gdx.scenes.scene2d.Group()
        labelGroup.addActor(label)

        // The overlay image belongs to the Style, so each banner built from the same Style makes
        // it another 2 units taller.
        style.promoBtnBlink.setHeight(style.promoBtnBlink.height + 2)

        addActor(iconImage)
        addActor(labelGroup)


        // Putting the pivot at the top centre makes the rotations swing the icon from its top,
        // like a hanging bell.
        iconImage.originY = iconImage.height
        iconImage.originX = iconImage.width / 2f
        layoutChildren(iconImage, labelGroup, label)
        setOverlay(style.promoBtnBlink)
        iconImage.addAction(buildRingAction())
        startOverlay()
    }

    /**
     * The rotations add up to zero (-20+40-40+40-25+5), so each cycle ends back at the start
     * angle. One cycle lasts 1.26 s of swinging plus a 1.2 s pause. The last two swings are slower
     * (about 93 and 14 degrees per second, against about 222), so the ringing dies down.
     */
    private fun buildRingAction(): com.badlogic.gdx.scenes.scene2d.Action {
        return forever(
            sequence(
                    rotateBy(-20f, 0.09f),
                    rotateBy(40f, 0.18f),
                    rotateBy(-40f, 0.18f),
                    rotateBy(40f, 0.18f),
                    rotateBy(-25f, 0.27f),
                    rotateBy(5f, 0.36f),
                    delay(1.2f)
            )
        )
    }

    /**
     * The formula reduces to (width - icon - label - 10) / 2, which centres the icon, a 10-unit
     * gap and the label as one group. For example, width 300, icon 40 and label 150 put the icon
     * at 50 and the label at 100, with a 50-unit margin on each side (plus this.x).
     */
    private fun layoutChildren(iconImage: Image, labelGroup: com.badlogic.gdx.scenes.scene2d.Group, label: Label) {
        iconImage.x = this.x + (width - iconImage.width - label.width - 30) / 2 + 10
        iconImage.y = (height - iconImage.height) / 2
        labelGroup.x = iconImage.x + iconImage.width + 10f
        labelGroup.y = (height - label.height) / 2
    }
}
