/*
 * Card that measures itself square, using the smaller of the width and height it would otherwise
 * get.
 */
package com.dradario.integration.util.ui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import kotlin.math.min

class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //noinspection SuspiciousNameCombination
        val min = min(measuredWidth, measuredHeight)
        // Re-measures with both sides EXACTLY at the smaller size, so a 300x200 result becomes
        // 200x200.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY)
        )
    }

}
