/*
 * Base shape for a hole cut through an overlay: subclasses supply drawing and hit testing inside
 * bounds, which starts as an empty Rect.
 */
package tutorial.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

abstract class HoleFigure {

    open var bounds = Rect()

    /**
     * With CLEAR, the pixels under the shape are erased rather than painted, so the white colour
     * does not show.
     */
    protected val paint = Paint().apply {
        color = Color.WHITE
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        flags = Paint.ANTI_ALIAS_FLAG
    }

    abstract fun containsPoint(x: Float, y: Float): Boolean
    abstract fun draw(canvas: Canvas?)
}
