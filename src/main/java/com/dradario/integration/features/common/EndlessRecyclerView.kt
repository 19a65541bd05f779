/*
 * Scroll callbacks read the listener and the enabled flag set through the two setters, so paging
 * starts only after setEndlessScrollListener and pauses whenever setEndlessScrollEnable(false) is
 * in effect.
 */
package com.dradario.integration.features.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that asks its EndlessScrollListener for more items when a downward scroll brings
 * the last getSpanCount() items into view.
 */
class EndlessRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface EndlessScrollListener {
        fun onLoadMore()

        fun getSpanCount(): Int
    }

    private var endlessScrollListener: EndlessScrollListener? = null
    private var endlessScrollEnabled = true

    fun setEndlessScrollListener(listener: EndlessScrollListener) {
        endlessScrollListener = listener
    }

    fun setEndlessScrollEnable(enabled: Boolean) {
        endlessScrollEnabled = enabled
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val listener = endlessScrollListener ?: return
        // With a layout manager that is not a LinearLayoutManager, no load is ever requested.
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        // Example: with 20 items and a span count of 2, loading fires once the last visible
        // position reaches 18, and again on each further downward scroll step while that holds.
        if (endlessScrollEnabled && dy > 0 &&
            layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - listener.getSpanCount()
        ) {
            listener.onLoadMore()
        }
    }
}
