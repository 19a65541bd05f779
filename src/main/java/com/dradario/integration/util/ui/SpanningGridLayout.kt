/*
 * Fills a GridLayout with views from an adapter, giving each cell equal weight in both directions
 * and margins from the two styled spacing attributes. After the children are added, a posted task
 * reads the first child's laid-out height. It then sets the grid's own width to that height per
 * column plus margins and reveals the grid, which stays INVISIBLE until then. setAdapter is the
 * entry point that triggers the attach.
 */
package com.dradario.integration.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import app.storage.ViewAdapter
import com.dradario.realdrum2free.R.styleable as Styleable

class SpanningGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {

    private var adapter: ViewAdapter? = null
    private var horizontalSpacing = 0
    private var verticalSpacing = 0


    init {
        val array = context.obtainStyledAttributes(
            attrs, Styleable.SpanningGridLayout, defStyleAttr, 0
        )
        // Both spacings fall back to 0 when the attribute is absent, and the typed array is
        // recycled after reading.
        with(array) {
            horizontalSpacing = getDimensionPixelSize(
                Styleable.SpanningGridLayout_sgl_horizonalSpacing,
                horizontalSpacing
            )
            verticalSpacing = getDimensionPixelSize(
                Styleable.SpanningGridLayout_sgl_verticalSpacing,
                verticalSpacing
            )
            recycle()
        }
        visibility = View.INVISIBLE
    }

    private fun attachAdapterViews() {
        adapter?.run {
            for (i in 0 until count) {
                val view = getView(i)

                (view.parent as? ViewGroup)?.removeView(view)
                addView(view)
                // A width and height of 0 with weight 1 let the grid share its space equally among
                // the cells.
                with(view.layoutParams as LayoutParams) {
                    rowSpec = spec(UNDEFINED, 1f)
                    columnSpec = spec(UNDEFINED, 1f)
                    width = 0
                    height = 0
                    marginStart = horizontalSpacing
                    marginEnd = horizontalSpacing
                    topMargin = verticalSpacing
                    bottomMargin = verticalSpacing
                }
                view.requestLayout()
            }
            val layout = this@SpanningGridLayout
            // Posted so it runs after the pending layout pass, when the first child's height is
            // known.
            post { updateWidthAfterLayout(layout) }
        }
    }

    // Sizes the grid from the first child's height once it has been laid out
    private fun updateWidthAfterLayout(layout: SpanningGridLayout) {
        // Does nothing when no child is attached.
        val height = layout.getChildAt(0)?.height ?: return
        // Each cell has a start and an end margin, hence the factor of 2. With height 50, 3
        // columns and spacing 4, the width is 150 + 24 = 174.
        val emptySpacing = layout.horizontalSpacing * layout.columnCount * 2
        layout.layoutParams.width = height * layout.columnCount + emptySpacing
        layout.requestLayout()
        layout.visibility = View.VISIBLE
    }

    fun setAdapter(adapter: ViewAdapter) {
        this.adapter = adapter
        attachAdapterViews()
    }

}
