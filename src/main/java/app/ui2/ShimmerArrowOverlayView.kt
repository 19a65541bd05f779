/*
 * Drives an arrow-style onboarding overlay that also suppresses the subscription info and its
 * shimmer. It registers with the presenter, which binds page 0 at once, and then forwards
 * next-button taps with the pager's current index. The presenter replies with setVisibility2 to
 * scroll on, or onRefresh on the last page. Each page the pager selects is sent back for binding.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage

internal class ShimmerArrowOverlayView(private val containerView: ViewGroup,
                                       private val viewPager: ViewPager,
                                       private val presenter: SelectionListener,
                                       private val onLastScreenPassedCallback: () -> Unit) : CompositeView, ListView {

    // region View
    override fun bind(page: OnboardingPage) {

        updateButton(page)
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
    // endregion

    init {
        View.inflate(containerView.context, R.layout.onboarding_overlay_multi_page_3_32, containerView)
        presenter.attachView(this)

        hideLegalLinks()
        hideSubscriptionInfo()
        bindListeners()
    }

    private fun updateButton(page: OnboardingPage) {

        with(containerView) {

            // Text on a page shows the button and hides the arrow. Empty text hides just the
            // button and leaves the arrow as it was.
            if (page.btnText.isNotEmpty()) {

                with(findViewById<Button>(R.id.btn_next)) {
                    visibility = View.VISIBLE
                    text = page.btnText
                }

                findViewById<View>(R.id.anim_arrow).visibility = View.GONE

            } else
                findViewById<View>(R.id.btn_next).visibility = View.GONE
        }
    }

    private fun hideSubscriptionInfo() {

        with(containerView) {
            // INVISIBLE keeps the info line's space in the layout, while GONE removes the
            // shimmer's space entirely.
            findViewById<View>(R.id.tv_subscription_info).visibility = View.INVISIBLE
            findViewById<View>(R.id.shimmer).visibility = View.GONE
        }
    }

    private fun hideLegalLinks() {

        with(containerView) {
            findViewById<View>(R.id.tv_terms_of_use).visibility = View.GONE
            findViewById<View>(R.id.tv_privacy_policy).visibility = View.GONE
        }
    }

    private fun bindListeners() {

        with(containerView) {
            findViewById<View>(R.id.btn_next).setOnClickListener { presenter.onItemSelected(viewPager.currentItem) }
        }

        // Added after the initial bind. Registering a listener does not fire onPageSelected, so
        // page 0 is bound only by attachView.
        viewPager.addOnPageChangeListener(this)
    }
}
