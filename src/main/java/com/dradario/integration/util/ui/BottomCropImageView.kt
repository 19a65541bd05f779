/*
 * Scales its drawable to fill the view and anchors the bottom edge, so any excess is cropped from
 * the top. The image matrix is recomputed whenever the frame is set. After each recompute the view
 * reports its inner width and the scaled drawable height to an optional listener.
 */
package com.dradario.integration.util.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class BottomCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnSizeChangedListener {
        fun onSizeChanged(width: Int, height: Int)
    }

    init {
        // MATRIX is required here, or the matrix built in setFrame would be ignored.
        scaleType = ScaleType.MATRIX
    }

    private var listener: OnSizeChangedListener? = null

    fun setListener(listener: OnSizeChangedListener?) {
        this.listener = listener
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        drawable?.let { drawable ->
            val matrix = imageMatrix
            val scale: Float
            val viewWidth = r - l - paddingLeft - paddingRight
            val viewHeight = b - t - paddingTop - paddingBottom
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            // Compares aspect ratios without division. A drawable relatively wider than the view
            // scales to the view height, and otherwise to its width. For example, 200x100 into
            // 100x100 gives 20000 > 10000, so the scale is 100/100 = 1.0.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = viewHeight.toFloat() / drawableHeight.toFloat()
            } else {
                scale = viewWidth.toFloat() / drawableWidth.toFloat()
            }
            // Keep the bottom part of the drawable visible
            val drawableTop = drawableHeight.toFloat() - viewHeight.toFloat() / scale
            val srcRect = RectF(0f, drawableTop, drawableWidth.toFloat(), drawableHeight.toFloat())
            val dstRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.END)

            imageMatrix = matrix
            // Reports the full scaled drawable height, which can exceed the visible view height.
            listener?.onSizeChanged(viewWidth, (drawableHeight.toFloat() * scale).toInt())
        }

        return super.setFrame(l, t, r, b)
    }
}
