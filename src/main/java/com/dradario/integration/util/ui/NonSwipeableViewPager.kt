package com.dradario.integration.util.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        replaceScroller()
    }

    // Swaps the pager's scroller for one with a fixed scroll duration
    private fun replaceScroller() {
        try {
            val viewpager = ViewPager::class.java
            // ViewPager's scroller field, mScroller. If the lookup or set throws, the trace is
            // printed and the default scroller stays.
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, FixedDurationScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning false from both handlers means the pager never reacts to touch, so pages change
     * only from code.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // Ignores the requested duration, so every scroll lasts 400 ms.
            super.startScroll(startX, startY, dx, dy, 400)
        }
    }
}
