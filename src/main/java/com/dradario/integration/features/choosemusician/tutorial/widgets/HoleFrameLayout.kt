package com.dradario.integration.features.choosemusician.tutorial.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import tutorial.overlay.HoleFigure

/**
 * Full-screen tutorial dimmer with a see-through hole (holeFigure) over the highlighted view.
 * Touches inside the hole go through to the views below; touches elsewhere are taken here.
 */
class HoleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var holeFigure: HoleFigure? = null

    init {
        setWillNotDraw(false)
        // The hole is cut with a CLEAR paint, which needs an offscreen layer to stay transparent.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(DIM_COLOR)
        holeFigure?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return holeFigure?.containsPoint(event.x, event.y) != true
    }

    private companion object {
        val DIM_COLOR = Color.argb(0xB3, 0, 0, 0)
    }
}
