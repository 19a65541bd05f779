/*
 * Lays out items in one horizontal row that wraps endlessly, so the first item follows the last.
 * The only scroll state is scrollOffset, which setScrollOffset keeps within one cycle.
 * onLayoutChildren rebuilds the row from that offset, centring the item it points at.
 * scrollHorizontallyBy moves the existing children and adds or recycles at most one view at each
 * edge per call. Each cell is itemWidth plus a margin on both sides, and cycleLength is only
 * recomputed during layout.
 */
package com.dradario.moreapps.android.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dradario.realdrum2free.R.dimen as Dimens
import kotlin.math.ceil

open class CyclicLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    protected open val itemWidth = context.resources.getDimensionPixelSize(Dimens.item_width)

    protected open val itemMargin = context.resources.getDimensionPixelSize(Dimens.item_horizontal_margin)

    /**
     * With itemWidth 100 and margin 8 this is 116.
     */
    private val cellSize get() = itemWidth + itemMargin * 2

    private var cycleLength = 0

    private var scrollOffset = 0

    /**
     * Child order need not match screen order, because views added at the left edge are appended
     * to the end of the child list.
     */
    protected val sortedChildViews: List<View> get() = List(childCount) { getChildAt(it) }.filterNotNull().sortedBy { it.left }

    private fun addAndLayoutView(index: Int, offsetLeft: Int, recycler: RecyclerView.Recycler): View {
        return recycler.getViewForPosition(index).also {
            addView(it)
            measureChildWithMargins(it, 0, 0)
            layoutDecoratedWithMargins(it, offsetLeft, 0, offsetLeft + it.measuredWidth, it.measuredHeight)
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(itemMargin, 0, itemMargin, 0)
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    /**
     * Only a view with left >= 0 and right <= width counts. When none qualifies, NO_POSITION is
     * returned.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun findFirstVisibleItemPosition() =
        sortedChildViews
            .find { it.left >= 0 && it.right <= width }
            ?.let { getPosition(it) } ?: RecyclerView.NO_POSITION

    fun findLastVisibleItemPosition() =
        sortedChildViews
            .findLast { it.left >= 0 && it.right <= width }
            ?.let { getPosition(it) } ?: RecyclerView.NO_POSITION

    /**
     * With 5 items, -1 maps to (−1 + 5) % 5 = 4 and 7 maps to 2.
     */
    protected fun wrapIndex(index: Int): Int {
        return when {
            index < 0 -> (index % itemCount + itemCount) % itemCount
            index >= itemCount -> (index % itemCount)
            else -> index
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every layout pass rebuilds the row from scratch from scrollOffset.
        detachAndScrapAttachedViews(recycler)

        // Set before the empty check, so zero items leave cycleLength at 0.
        cycleLength = cellSize * state.itemCount

        if (state.itemCount == 0) return

        // With width 500, itemWidth 100, cellSize 116 and scrollOffset 130, this gives 200 - 14 =
        // 186.
        val firstItemLeftEdge = (width - itemWidth) / 2 - scrollOffset % cellSize

        // With scrollOffset 130 and cellSize 116 the centred item is index 1.
        val initialIndex = scrollOffset / cellSize

        // Step back far enough that the items left of the centred one also cover the start
        val offsetLeft = if (firstItemLeftEdge > 0) {
            // For the example edge 186, ceil(186 / 116) = 2, so the row starts at 186 − 232 = −46
            // with index −1, which wrapIndex turns into the last item.
            val reverseItemsToFill = ceil(firstItemLeftEdge.toDouble() / cellSize).toInt()
            firstItemLeftEdge - cellSize * reverseItemsToFill to initialIndex - reverseItemsToFill
        } else {
            firstItemLeftEdge to initialIndex
        }

        var itemOffset = offsetLeft

        // Lays out at least one view, then keeps adding until a right edge reaches width.
        do {
            val view = addAndLayoutView(wrapIndex(itemOffset.second), itemOffset.first, recycler)
            itemOffset = itemOffset.first + cellSize to itemOffset.second + 1
        } while (view.right < width)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {

        setScrollOffset(scrollOffset + dx)
        offsetChildrenHorizontal(-dx)

        val sortedChildViews = sortedChildViews

        sortedChildViews.firstOrNull()?.let { first ->
            if (dx > 0) {
                // The first view is recycled only once its right edge plus margin has gone past
                // the left border.
                if (first.right + itemMargin < 0) {
                    removeView(first)
                    recycler.recycleView(first)
                }
            } else {
                if (first.left >= 0) {
                    addAndLayoutView(
                        previousIndex(getPosition(first), state.itemCount),
                        first.left - cellSize,
                        recycler
                    )
                }
            }
        }

        sortedChildViews.lastOrNull()?.let { last ->
            if (dx > 0) {
                if (last.right <= width) {
                    // The next view starts after the last view's right margin and its own left
                    // margin.
                    addAndLayoutView(
                        nextIndex(getPosition(last), state.itemCount),
                        last.right + itemMargin * 2,
                        recycler
                    )
                }
            } else {
                // The last view is recycled only once its left edge minus margin is beyond the
                // right border.
                if (last.left - itemMargin > width) {
                    removeView(last)
                    recycler.recycleView(last)
                }
            }
        }

        // The full dx is always consumed, so the row never reports reaching an end.
        return dx
    }

    override fun scrollToPosition(position: Int) {
        // Position 3 with cellSize 116 gives offset 348, which the relayout then centres; wrapping
        // uses the cycleLength from the previous layout.
        setScrollOffset(cellSize * position)
        requestLayout()
    }

    /**
     * Steps forward one item, going from the last item back to 0.
     */
    protected fun nextIndex(currentIndex: Int, itemsCount: Int): Int =
        if (currentIndex + 1 >= itemsCount) 0 else currentIndex + 1

    /**
     * Steps back one item, going from 0 to the last item.
     */
    protected fun previousIndex(currentIndex: Int, itemsCount: Int): Int =
        if (currentIndex - 1 < 0) itemsCount - 1 else currentIndex - 1

    // Keeps the offset within one full cycle of items
    protected fun setScrollOffset(value: Int) {
        // With cycleLength 580, 600 becomes 20 and −30 becomes 550; exactly 580 is kept as is.
        scrollOffset = when {
            value > cycleLength -> value - cycleLength
            value < 0 -> cycleLength + value
            else -> value
        }
    }
}
