/*
 * Draws a background stretched over the full bounds with a second drawable on top of it, held at
 * its own minimum size and pinned to the top-left corner. The top picture can be swapped after
 * creation. The minimum size is taken once from both drawables.
 */
package app.card

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import kotlin.math.max

class CardBgDrawable(private val bg: Drawable, private var image: Drawable) : BaseDrawable() {
    init {
        minWidth = max(image.minWidth, bg.minWidth)
        minHeight = max(image.minHeight, bg.minHeight)
    }

    fun setImage(value: Drawable) {
        image = value
    }

    override fun draw(batch: Batch, x: Float, y: Float, width: Float, height: Float) {
        bg.draw(batch, x, y, width, height)
        image.draw(batch, x, y + height - image.minHeight, image.minWidth, image.minHeight)
    }
}
