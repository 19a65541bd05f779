/*
 * Inflates an onboarding overlay into the given container and keeps its next button and three
 * under-button lines in step with the page the presenter binds. Construction inflates first, then
 * attaches to the presenter, wires the button and pager listener, hides the shimmer placeholders
 * and schedules a pulse on the button. Clicks and page changes go to the presenter with the
 * pager's index. The presenter moves the pager through setVisibility2 and ends the flow through
 * onRefresh.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import com.facebook.shimmer.ShimmerFrameLayout
import ui.effects.playPulse

class OverlayMultiPageAltView(
    private val containerView: ViewGroup,
    private val viewPager: ViewPager,
    private val presenter: SelectionListener,
    private val onLastScreenPassedCallback: () -> Unit
) : CompositeView, ListView {

    init {
        // Passing containerView as root attaches the layout to it, so every later findViewById on
        // containerView needs this step to run first.
        View.inflate(
            containerView.context,
            R.layout.onboarding_overlay_multi_page_3_38_2,
            containerView
        )
        presenter.attachView(this)
        setupListeners()
        stopShimmerLines()
        // doOnPreDraw runs the block once, just before the next draw, so the pulse starts after
        // the button has been laid out.
        containerView.doOnPreDraw {
            val btnNext = containerView.findViewById<Button>(R.id.btn_next)
            btnNext.playPulse()
        }
    }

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
        // An empty btnText hides the button with GONE, so it also gives up its layout space; any
        // other text shows it and replaces its label.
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

    private fun updateUnderButtonText(page: OnboardingPageData) {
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
                // Sends the index shown at click time, e.g. 2 while the third page is on screen.
                presenter.onItemSelected(viewPager.currentItem)
            }
        viewPager.addOnPageChangeListener(this)
    }

    override fun onRefresh() {
        onLastScreenPassedCallback()
    }

    override fun bind(page: OnboardingPage) {
        // bind expects an OnboardingPageData; any other page type makes this cast throw
        // ClassCastException.
        val pageData = page as OnboardingPageData
        updateNextButton(pageData)
        updateUnderButtonText(pageData)
    }

    override fun onPageSelected(position: Int) {
        // The pager calls this whenever a new page becomes selected, including changes made by
        // setVisibility2.
        presenter.onItemRemoved(position)
    }

    override fun setVisibility2(position: Int) {
        // true makes the pager scroll smoothly to the position instead of jumping.
        viewPager.setCurrentItem(position, true)
    }
}
