// Stand-in for com.kingfisher.easyviewindicator.AnyViewIndicator (JitPack-only library, not served).
// Written from the callers: a row of dots, one per item, the current one fully opaque.
package com.kingfisher.easyviewindicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

open class AnyViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var count = 0
    private var current = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    open fun getItemCount(): Int = count

    open fun getCurrentPosition(): Int = current

    fun setItemCount(itemCount: Int) {
        count = itemCount
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(itemCount) {
            addView(View(context).apply {
                setBackgroundColor(0xFFFFFFFF.toInt())
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            })
        }
        setCurrentPosition(current.coerceAtMost(itemCount - 1).coerceAtLeast(0))
    }

    fun setCurrentPosition(position: Int) {
        current = position
        for (i in 0 until childCount) {
            getChildAt(i).alpha = if (i == position) 1f else 0.4f
        }
    }
}
