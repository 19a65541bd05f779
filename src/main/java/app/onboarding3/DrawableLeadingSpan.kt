/*
 * Draws a drawable in the leading margin of spanned text, placed on the line where the span
 * begins, centred against the font height and indented by half the margin.
 */
package app.onboarding3

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.DrawableMarginSpan

/**
 * The superclass reserves margin plus padding as the total leading margin, but only margin affects
 * where the drawable sits horizontally.
 */
class DrawableLeadingSpan(
    private val drawable: Drawable,
    private val margin: Int,
    padding: Int
) : DrawableMarginSpan(drawable, margin + padding) {

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        val textStart: Int = (text as Spanned).getSpanStart(this)
        val width: Int = drawable.intrinsicWidth
        val height: Int = drawable.intrinsicHeight
        val fontAscent: Int = p.fontMetrics.ascent.toInt()
        val fontDescent: Int = p.fontMetrics.descent.toInt()
        // Center the drawable vertically against the text height of the span's first line
        val drawableTop: Int = layout.getLineTop(layout.getLineForOffset(textStart)) + (kotlin.math.abs(fontAscent - fontDescent) - height) / 2
        // With x 0, margin 8 and width 24, the bounds run from 4 to 28.
        drawable.setBounds(x + (margin / 2), drawableTop, (x + width) + margin / 2, height + drawableTop)
        drawable.draw(c)
    }
}
