/*
 * Runs the same next-button and page-change loop as the other arrow overlay, but inflates its own
 * layout and hides the terms and privacy links once at start-up. The presenter answers each tap
 * with setVisibility2 for the following index, or with onRefresh on the last page. Every page the
 * pager settles on is passed back so its button text is bound.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage

internal class ArrowTermsOverlayView(private val containerView: ViewGroup,
                              private val viewPager: ViewPager,
                              private val presenter: SelectionListener,
                              private val onLastScreenPassedCallback: () -> Unit) : CompositeView {


    init {
        View.inflate(containerView.context, R.layout.onboarding_overlay_multi_page_3_33, containerView)
        // Registering here binds page 0 right away, before the click and page listeners exist.
        presenter.attachView(this)
        hideLegalLinks()
        bindListeners()
    }

    private fun updateButton(page: OnboardingPage) {

        with (containerView) {

            // An empty btnText hides only the button. The arrow is hidden only by a page with text
            // and is never shown again here.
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

    //region View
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

        updateButton(page)
    }
    //endregion
}
