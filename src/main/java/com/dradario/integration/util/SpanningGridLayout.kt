/*
 * Grid that builds its children from a SpanningAdapter and then sets its own width from the size
 * of its laid-out children. The view starts invisible. setAdapter adds one weighted cell per item
 * and then posts UpdateWidthRunnable. The runnable runs after layout, sets the width and makes the
 * grid visible.
 */
package com.dradario.integration.util

import android.content.Context
import android.support.v7.widget.GridLayout
import android.util.AttributeSet
import android.view.View
import com.dradario.integration.AppResources

class SpanningGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridLayout(context, attrs, defStyleAttr) {

    private val horizontalSpacing: Int
    private val verticalSpacing: Int
    private var adapter: SpanningAdapter? = null

    // Sizes the grid width from the first child's height once the children are laid out, then shows the grid.
    private class UpdateWidthRunnable(private val layout: SpanningGridLayout) : Runnable {

        override fun run() {
            val layoutParams = layout.layoutParams
            // With an empty adapter there is no child, and the grid is only shown.
            val child = layout.getChildAt(0) ?: run { layout.visibility = View.VISIBLE; return }
            // Each cell is sized from its height, as if square, plus start and end spacing per
            // column; with 3 columns, child height 100 and spacing 8, this gives 300 + 48 = 348.
            layoutParams.width = child.height * layout.columnCount + layout.horizontalSpacing * layout.columnCount * 2
            layout.requestLayout()
            layout.visibility = View.VISIBLE
        }

    }

    init {
        with(context.obtainStyledAttributes(attrs, AppResources.Styleable.SpanningGridLayout, defStyleAttr, 0)) {
            horizontalSpacing = getDimensionPixelSize(AppResources.Styleable.SpanningGridLayout_sgl_horizonalSpacing, 0)
            verticalSpacing = getDimensionPixelSize(AppResources.Styleable.SpanningGridLayout_sgl_verticalSpacing, 0)
            recycle()
        }
        // Stays hidden until the runnable has set the width, so the grid never shows at its first,
        // unsized width.
        visibility = View.INVISIBLE
    }

    fun setAdapter(adapter: SpanningAdapter) {
        this.adapter = adapter
        with(adapter) {
            (0 until itemCount()).forEach { index ->
                val child = createView(index)
                addView(child)
                (child.layoutParams as GridLayout.LayoutParams).apply {
                    // An undefined index with weight 1 lets GridLayout place cells in order and
                    // share the space equally, and the zero width and height leave each cell's
                    // size to that weight.
                    columnSpec = spec(GridLayout.UNDEFINED, 1f)
                    rowSpec = spec(GridLayout.UNDEFINED, 1f)
                    width = 0
                    height = 0
                    setMarginStart(horizontalSpacing)
                    setMarginEnd(horizontalSpacing)
                    topMargin = verticalSpacing
                    bottomMargin = verticalSpacing
                }
                child.requestLayout()
            }
        }
        post(UpdateWidthRunnable(this))
    }

}
