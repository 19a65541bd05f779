/*
 * Shows an onboarding overlay over a ViewPager and relays its events to the presenter. A tap on
 * the next button sends the pager's current index to the presenter. The presenter then asks this
 * view to scroll to the next page or, on the last page, runs the finish callback. Each page change
 * comes back through onPageSelected so the presenter can bind that page.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage

internal class ArrowOverlayView(private val containerView: ViewGroup,
                                private val viewPager: ViewPager,
                                private val presenter: SelectionListener,
                                private val onLastScreenPassedCallback: () -> Unit) : CompositeView {

    // region View
    override fun onPageSelected(position: Int) {
        presenter.onItemRemoved(position)
    }

    override fun setVisibility2(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    override fun onRefresh() {
        onLastScreenPassedCallback()
    }

    override fun bind(page: OnboardingPage) {

        updateButtons(page)
    }

    // endregion

    init {
        // Inflating first matters: attachView makes the presenter bind page 0 at once, and that
        // bind looks up the inflated buttons.
        View.inflate(containerView.context, R.layout.onboarding_overlay_multi_page_3_30, containerView)
        presenter.attachView(this)
        hideLegalLinks()
        bindListeners()
    }

    private fun updateButtons(page: OnboardingPage) {

        with(containerView) {

            val iconButton = findViewById<View>(R.id.anim_arrow)
            val nextButton = findViewById<Button>(R.id.btn_next)

            // Non-empty text shows the button and hides the arrow. Empty text hides only the
            // button, so the arrow keeps whatever visibility an earlier page left it with.
            if (page.btnText.isNotEmpty()) {
                nextButton.visibility = View.VISIBLE
                nextButton.text = page.btnText

                iconButton.visibility = View.GONE
            } else {
                nextButton.visibility = View.GONE
            }
        }
    }

    private fun hideLegalLinks() {

        containerView.apply {

            findViewById<View>(R.id.tv_terms_of_use).visibility = View.GONE
            findViewById<View>(R.id.tv_privacy_policy).visibility = View.GONE
        }
    }

    private fun bindListeners() {
        with(containerView) {
            findViewById<View>(R.id.btn_next).setOnClickListener { presenter.onItemSelected(viewPager.currentItem) }
        }

        viewPager.addOnPageChangeListener(this)
    }
}
