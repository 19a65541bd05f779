/*
 * An image whose touch area reaches past its bounds, with a helper that attaches click callbacks.
 */
package app.ui3

import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable

class ClickableImage(drawable: Drawable) : Image(drawable) {
    // The hit area reaches 25 units beyond each edge of the image
    private val horizontalRange = -25f..width + 25f
    /**
     * Both ranges are fixed at construction, so a width of 100 gives x from -25 to 125, and later
     * resizes do not change them.
     */
    private val verticalRange = -25f..height + 25f

    private fun containsPoint(x: Float, y: Float): Boolean =
        x in horizontalRange && y in verticalRange

    override fun hit(x: Float, y: Float, touchable: Boolean): ClickableImage? =
        if (touchable && isTouchable && containsPoint(x, y))
            this
        else
            null

    fun onClick(action: () -> Unit) {
        addListener(ActionClickListener(action))
    }

    companion object
}
