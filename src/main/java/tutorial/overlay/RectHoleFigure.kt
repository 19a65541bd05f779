package tutorial.overlay

import android.graphics.Canvas

/** A rectangular hole over the target's bounds (e.g. the play button). */
class RectHoleFigure : HoleFigure() {

    override fun draw(canvas: Canvas?) {
        canvas?.drawRect(bounds, paint)
    }

    override fun containsPoint(x: Float, y: Float): Boolean = bounds.contains(x.toInt(), y.toInt())
}
