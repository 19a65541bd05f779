/*
 * Draws a circular hole and tests touches against it, after squaring any bounds it is given around
 * their centre.
 */
package tutorial.overlay

import android.graphics.Canvas
import android.graphics.Rect
import kotlin.math.max

class CircleHoleFigure : HoleFigure() {

    override var bounds: Rect
        get() = super.bounds
        set(value) {
            // The radius is half the longer side, truncated to an int. For example,
            // Rect(0,0,100,40) gives radius 50 and centre (50,20), so the stored bounds become
            // (0,-30,100,70).
            val radius = radiusOf(value).toInt()
            val vCentered = Rect(
                    value.centerX() - radius,
                    value.centerY() - radius,
                    value.centerX() + radius,
                    value.centerY() + radius
            )
            super.bounds = vCentered
        }

    override fun draw(canvas: Canvas?) {
        val bounds = bounds
        canvas?.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), radiusOf(bounds), paint)
    }

    override fun containsPoint(x: Float, y: Float): Boolean {
        val bounds = bounds
        // Compares squared distances, so no square root is needed; a point exactly on the edge
        // counts as inside.
        val dst = square(x - bounds.centerX()) + square(y - bounds.centerY())
        return dst <= square(radiusOf(bounds))
    }

    private fun radiusOf(rect: Rect): Float {
        return max(rect.width(), rect.height()) / 2.0f
    }

    private fun square(float: Float) = float * float
}
