/*
 * Wraps LinearLayoutManager so scrolling on both axes can be switched off at runtime: each
 * can-scroll check needs the base orientation test and scrollEnabled, which starts true.
 */
package com.dradario.integration.features.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NotScrollLinearLayoutManager(context: Context): LinearLayoutManager(context) {

    private var scrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        this.scrollEnabled = flag
    }

    override fun canScrollHorizontally(): Boolean = super.canScrollHorizontally() && scrollEnabled

    override fun canScrollVertically(): Boolean = super.canScrollVertically() && scrollEnabled

}
