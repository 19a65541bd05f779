/*
 * Builds a button that uses the style's up image and is covered by a ripple effect sized to the
 * button. If the style carries a TextLabel overlay, a badge is added: the bgLabel image with that
 * label centred on it.
 */
package widgets2

import app.effects.RippleWrapper
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import ui.TextLabel

class RippleButton(style: Style) : Button(style) {
    init {
        val tappedReaction = RippleWrapper(Actor(), style.ripple.region)
        tappedReaction.setSize(width, height)
        addActor(tappedReaction)
        style.overlay?.let {
            val imageWithLabel = com.badlogic.gdx.scenes.scene2d.Group()
            val bg = Image(style.bgLabel)

            imageWithLabel.addActor(bg)
            imageWithLabel.addActor(it)
            // Moves the badge so that 30% of its width hangs past the right edge and 34% of its
            // height rises above the top.
            imageWithLabel.setPosition(width - bg.width * 0.7f, height - bg.height * 0.66f)
            it.setPosition((bg.width - it.prefWidth) * 0.5f, (bg.height - it.prefHeight) * 0.5f + 2)
            addActor(imageWithLabel)

        }
    }

    class Style(private val background: Drawable, val bgLabel: Drawable, imageUp: Drawable,
                val ripple: TextureRegionDrawable,val overlay: TextLabel?) : ButtonStyle() {
        init {
            up = imageUp
        }
    }
}
