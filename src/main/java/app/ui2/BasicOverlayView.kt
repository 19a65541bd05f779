/*
 * Drives an onboarding overlay whose close button and legal links appear only on trial pages. It
 * registers with the presenter and forwards next-button taps with the pager's current index. It
 * receives bind for each selected page, and scrolls via setVisibility2 or finishes via onRefresh
 * as the presenter decides.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage

class BasicOverlayView(private val containerView: ViewGroup,
                       private val viewPager: ViewPager,
                       private val presenter: SelectionListener,
                       private val onLastScreenPassedCallback: () -> Unit) : CompositeView {

    init {
        View.inflate(containerView.context, R.layout.onboarding_overlay_multi_page_3_26, containerView)
        presenter.attachView(this)

        bindListeners()
    }

    private fun bindListeners() {

        with(containerView) {

            findViewById<View>(R.id.btn_next).setOnClickListener { presenter.onItemSelected(viewPager.currentItem) }
        }

        // The pager reports both swipes and programmatic scrolls through onPageSelected, so either
        // path rebinds the page.
        this.viewPager.addOnPageChangeListener(this)
    }

    override fun bind(page: OnboardingPage) {
        with(containerView) {

            val closeButton = findViewById<View>(R.id.iv_cross)
            val termsOfUse = findViewById<View>(R.id.tv_terms_of_use)
            val privacyPolicy = findViewById<View>(R.id.tv_privacy_policy)
            val nextButton = findViewById<Button>(R.id.btn_next)

            // All three views follow isTrial together on every bind, so leaving a trial page hides
            // them again.
            closeButton.visibility = if (page.isTrial) View.VISIBLE else View.GONE
            termsOfUse.visibility = if (page.isTrial) View.VISIBLE else View.GONE
            privacyPolicy.visibility = if (page.isTrial) View.VISIBLE else View.GONE

            // Unlike the arrow overlays, there is no arrow to swap here; empty text just hides the
            // button.
            if (page.btnText.isNotEmpty()) {
                nextButton.visibility = View.VISIBLE
                nextButton.text = page.btnText
            } else {
                nextButton.visibility = View.GONE
            }
        }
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
    //endregion
}
