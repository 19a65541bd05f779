/*
 * Inflates an onboarding overlay into a container and shows, for each bound PricedPage, the next
 * button label and three under-button lines. The constructor inflates before any lookup, then
 * attaches to the presenter, wires the button click and pager listener and turns off the shimmer
 * placeholders. Clicks and page changes send the pager's index to the presenter. The presenter in
 * turn moves the pager via setVisibility2 and closes the flow via onRefresh.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage
import app.onboarding.model.PricedPage
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * View wrapper для экрана 3.42
 * */
class OverlayPageWithTextView(
    private val containerView: ViewGroup,
    private val viewPager: ViewPager,
    private val presenter: SelectionListener,
    private val onLastScreenPassedCallback: () -> Unit
) : CompositeView, ListView {

    init {
        // Using containerView as root attaches the layout to it, so the findViewById calls below
        // depend on this running first.
        View.inflate(
            containerView.context,
            R.layout.onboarding_overlay_multi_page_3_42,
            containerView
        )
        presenter.attachView(this)
        setupListeners()
        stopShimmerLines()
    }

    /**
     * Called once after inflation so the placeholder groups are gone and their shimmer stopped
     * before any page appears.
     */
    private fun stopShimmerLines(){
        containerView.findViewById<View>(R.id.group_shimmer_first_line)
            .visibility = View.GONE
        containerView.findViewById<View>(R.id.group_shimmer_second_line)
            .visibility = View.GONE
        containerView.findViewById<ShimmerFrameLayout>(R.id.shimmer_first_line)
            .stopShimmer()
        containerView.findViewById<ShimmerFrameLayout>(R.id.shimmer_second_line)
            .stopShimmer()
    }
    
    private fun updateNextButton(page: OnboardingPage) {
        // Empty btnText means GONE, so the button leaves no gap; non-empty text, e.g. "Buy", shows
        // it with that label.
        if (page.btnText.isNotEmpty()) {
            containerView.findViewById<Button>(R.id.btn_next)
                .apply {
                    visibility = View.VISIBLE
                    text = page.btnText
                }
        } else {
            containerView.findViewById<View>(R.id.btn_next)
                .apply { visibility = View.GONE }
        }
    }

    private fun updateUnderButtonText(page: PricedPage) {
        // Every bind overwrites all three lines, so nothing from the previous page remains.
        containerView.findViewById<TextView>(R.id.underbutton_first_line)
            .text = page.underbuttonFirstLine
        containerView.findViewById<TextView>(R.id.underbutton_second_line)
            .text = page.underbuttonSecondLine
        containerView.findViewById<TextView>(R.id.underbutton_last_line)
            .text = page.underbuttonLastLine
    }

    private fun setupListeners() {
        containerView.findViewById<View>(R.id.btn_next)
            .setOnClickListener {
                presenter.onItemSelected(viewPager.currentItem)
            }
        viewPager.addOnPageChangeListener(this)
    }

    override fun onRefresh() {
        onLastScreenPassedCallback()
    }

    override fun bind(page: OnboardingPage) {
        // bind needs a PricedPage; any other page type throws ClassCastException on this cast.
        val pageData = page as PricedPage
        updateNextButton(pageData)
        updateUnderButtonText(pageData)
    }

    override fun onPageSelected(position: Int) {
        // The pager calls this for each newly selected page, swiped or set through setVisibility2.
        presenter.onItemRemoved(position)
    }

    override fun setVisibility2(position: Int) {
        // true makes the change animate as a smooth scroll.
        viewPager.setCurrentItem(position, true)
    }
}
