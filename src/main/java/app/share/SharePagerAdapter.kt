/*
 * Splits share targets into horizontal rows of itemsPerPage, each row built by SharePageRenderer
 * and forwarding taps to the given listener. Construction builds and measures the first page, and
 * each time a page is instantiated the pager container is set to that height. Only the first page
 * is cached; the pager rebuilds every other page each time it instantiates one.
 */
package app.share

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import kotlin.math.max
import kotlin.math.min

class SharePagerAdapter(private val context: Context, private val items: List<ShareTarget>, private val itemsPerPage: Int, private val listener: ShareListener) : PagerAdapter() {

    interface ShareListener {

        fun onItemSelected(item: ShareTarget)

        fun onCancel()
    }

    private val pages = ArrayList<View>()
    /**
     * Set from the first page's unconstrained measurement; it stays 0 until init runs.
     */
    private var maxPageHeight = 0

    init {
        measurePageHeight()
    }

    private fun measurePageHeight() {
        val page = createPage(0)
        pages.add(page)
        page.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        maxPageHeight = max(maxPageHeight, page.measuredHeight)
    }

    private fun createPage(position: Int): View {
        val group = LinearLayout(context)
        group.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        group.orientation = LinearLayout.HORIZONTAL
        group.requestLayout()
        // With 10 items and itemsPerPage 7, position 1 gives from 7 and to min(10, 14) = 10, so
        // the last page holds 3; with no items, page 0 gets an empty range.
        val from = position * itemsPerPage
        val to = min(items.size, from + itemsPerPage)
        // The anonymous listener only forwards both events to the adapter's listener.
        val renderer = SharePageRenderer(context, items.subList(from, to), object : ShareListener {
            override fun onItemSelected(item: ShareTarget) {
                listener.onItemSelected(item)
            }

            override fun onCancel() {
                listener.onCancel()
            }
        })
        renderer.render(group)
        return group
    }

    /**
     * The division rounds up so a partial last page is kept, and the max keeps one page when there
     * are no items. 14 items give 2.
     */
    override fun getCount(): Int = max(1, (items.size + itemsPerPage - 1) / itemsPerPage)

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages.getOrElse(position) {
            createPage(position)
        }
        // Sets the container to the first page's measured height whenever its current height
        // differs.
        if (container.height != maxPageHeight) {
            container.layoutParams.height = maxPageHeight
            container.requestLayout()
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the view from the pager; page 0 stays in pages, so that same view is added back
        // on its next instantiation.
        container.removeView(`object` as View)
    }
}
