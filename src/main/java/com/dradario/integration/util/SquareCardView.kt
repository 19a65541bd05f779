/*
 * Card view that always ends up square, taking the smaller of its two measured sides.
 */
package com.dradario.integration.util

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec

class SquareCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    // Measures again with the smaller side for both dimensions to keep the card square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first pass gives both sides from the parent's specs; measured 300 by 200 gives size
        // 200, so the second pass is exactly 200 by 200.
        val size = Math.min(measuredWidth, measuredHeight)
        super.onMeasure(
                makeMeasureSpec(size, EXACTLY),
                makeMeasureSpec(size, EXACTLY)
        )
    }

}
