// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (library not served by any registry).
// Written from the callers: a layout that shows its content when expanded and hides it when
// collapsed; the animate flag is accepted, the change is immediate.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isExpanded: Boolean = false
        private set

    fun expand() = expand(true)

    fun expand(animate: Boolean) = setExpanded(true, animate)

    fun collapse() = collapse(true)

    fun collapse(animate: Boolean) = setExpanded(false, animate)

    fun toggle() = setExpanded(!isExpanded, true)

    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        isExpanded = expand
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
        }
    }
}
