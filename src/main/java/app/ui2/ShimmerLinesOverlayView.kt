/*
 * Drives an onboarding overlay with a pulsing next button and three lines of text under it, taken
 * from each page. It registers with the presenter, wires the button and page listener, hides the
 * two shimmer lines, and starts the pulse just before the first draw. Taps go to the presenter
 * with the pager's current index, and each selected page returns through bind.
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

internal class ShimmerLinesOverlayView(val containerView: ViewGroup,
                                       private val viewPager: ViewPager,
                                       private val presenter: SelectionListener,
                                       private val onLastScreenPassedCallback: () -> Unit) : CompositeView, ListView {

    init {
        View.inflate(containerView.context, R.layout.onboarding_overlay_multi_page_3_36, containerView)
        presenter.attachView(this)

        bindListeners()
        // Runs after attachView has already bound page 0, and touches only the shimmer groups, not
        // the text lines.
        hideShimmerLines()

        // doOnPreDraw runs once before the next draw, so the effect starts on a laid-out button
        // rather than during inflation.
        containerView.doOnPreDraw {
            containerView.findViewById<Button>(R.id.btn_next).playPulse()
        }
    }

    /**
     * Hides shimmer lines and stops their shimmer animation
     */
    private fun hideShimmerLines() {

        with(containerView) {

            findViewById<View>(R.id.group_shimmer_first_line).visibility = View.GONE
            findViewById<View>(R.id.group_shimmer_second_line).visibility = View.GONE

            findViewById<ShimmerFrameLayout>(R.id.shimmer_first_line).stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.shimmer_second_line).stopShimmer()
        }
    }

    private fun updateButton(page: OnboardingPage) {

        with (containerView) {

            // This layout has no arrow, so only the button toggles: text shows it and empty text
            // hides it.
            if (page.btnText.isNotEmpty()) {
                val nextButton = findViewById<Button>(R.id.btn_next)

                nextButton.visibility = View.VISIBLE
                nextButton.text = page.btnText

            } else
                findViewById<View>(R.id.btn_next).visibility = View.GONE
        }
    }

    /**
     * All three lines are overwritten on every bind, so one page's values never linger onto the
     * next.
     */
    private fun updateUnderButtonText(pageData: OnboardingPageData) {

        with(containerView) {

            findViewById<TextView>(R.id.underbutton_first_line).text = pageData.underbuttonFirstLine
            findViewById<TextView>(R.id.underbutton_second_line).text = pageData.underbuttonSecondLine
            findViewById<TextView>(R.id.underbutton_last_line).text = pageData.underbuttonLastLine
        }
    }

    private fun bindListeners() {

        with(containerView) {
            findViewById<View>(R.id.btn_next).setOnClickListener { presenter.onItemSelected(viewPager.currentItem) }
        }

        viewPager.addOnPageChangeListener(this)
    }

    //region View
    override fun bind(page: OnboardingPage) {

        // The cast requires every page the presenter supplies to be OnboardingPageData; any other
        // OnboardingPage subtype throws ClassCastException here.
        val pageData = page as OnboardingPageData

        updateButton(pageData)
        updateUnderButtonText(pageData)
    }

    override fun onPageSelected(position: Int) {
        presenter.onItemRemoved(position)
    }

    override fun setVisibility2(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    override fun onRefresh() {
        onLastScreenPassedCallback()
    }
    //endregion
}
