/*
 * Shows a priced trial paywall page. showPage fills the multi-page view from a PricedPage, and
 * showSubscriptions supplies the first subscription's price. Both calls store their input in
 * currentPage and currentSubscription and then rebind the next button, so it ends up showing page
 * text and price whichever call arrives last. The price reads "-" until a subscription arrives.
 * The lines under the button get privacy-policy underlining, colors taken from the page and text
 * sizing that depends on the API level. Tapping the next button requests a purchase tagged with
 * the first subscription step, and tapping the last line opens the privacy policy.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.view.multipage.v_3_42.MultiPageTrialView_3_42
import com.dradario.realdrum2free.R.dimen as DimenRes
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage
import app.onboarding.model.PricedPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial

class OnboardingTrialFragment_3_42 : BaseOnboardingTrial() {

    /**
     * First subscription from the latest non-empty showSubscriptions call; while it is null, the
     * button price reads "-".
     */
    private var currentSubscription: SubscriptionInfo? = null
    /**
     * Set by showPage; while it is null, bindNextButton hides the next button entirely.
     */
    private var currentPage: PricedPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_onboarding_trial_3_42, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustNextButtonHeight()
        bindClickListeners()
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // An empty list leaves the stored subscription, the button and the shimmer lines
        // untouched.
        if (subscriptions.isNotEmpty()) {
            currentSubscription = subscriptions[0]
            bindNextButton(currentPage, currentSubscription)
            hideShimmerLines()
        }
    }

    private fun adjustNextButtonHeight() {
        val button = view?.findViewById<View>(IdRes.btn_next) ?: return
        // Only ConstraintLayout params are resized; a button under any other parent type keeps the
        // height it was laid out with.
        val layoutParams = button.layoutParams as? ConstraintLayout.LayoutParams ?: return
        layoutParams.height = resources.getDimensionPixelOffset(DimenRes.onboarding_overlay_3_33_paywall_button_height)
    }

    private fun hideNextIcon() {
        view?.findViewById<View>(IdRes.btn_next_icon)?.visibility = View.GONE
    }

    private fun applyUnderbuttonAutoSize(page: PricedPage) {
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val secondLine = view?.findViewById<TextView>(IdRes.underbutton_second_line) ?: return
        val lastLine = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return

        // Uniform auto-size shrinks text in 1sp steps, from the page's size down to no less than
        // 7sp, so longer text fits; for example a priceTextSize of 14 allows sizes 7 through 14.
        firstLine.setAutoSizeTextTypeUniformWithConfiguration(7, page.priceTextSize, 1, TypedValue.COMPLEX_UNIT_SP)
        secondLine.setAutoSizeTextTypeUniformWithConfiguration(7, page.priceTextSize, 1, TypedValue.COMPLEX_UNIT_SP)
        lastLine.setAutoSizeTextTypeUniformWithConfiguration(7, page.subsInfoTextSize, 1, TypedValue.COMPLEX_UNIT_SP)
    }

    private fun applyUnderbuttonTextSize(page: PricedPage) {
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val secondLine = view?.findViewById<TextView>(IdRes.underbutton_second_line) ?: return
        val lastLine = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return

        firstLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.priceTextSize.toFloat())
        secondLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.priceTextSize.toFloat())
        lastLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.subsInfoTextSize.toFloat())
    }

    private fun hideShimmerLines() {
        // If any of the four shimmer views is missing, nothing is hidden or stopped.
        val firstShimmer = view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_first_line) ?: return
        val secondShimmer = view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_second_line) ?: return
        val groupFirst = view?.findViewById<Group>(IdRes.group_shimmer_first_line) ?: return
        val groupSecond = view?.findViewById<Group>(IdRes.group_shimmer_second_line) ?: return

        groupFirst.visibility = View.GONE
        groupSecond.visibility = View.GONE
        firstShimmer.stopShimmer()
        secondShimmer.stopShimmer()
    }

    private fun underlinePrivacyPolicy(text: String): SpannableStringBuilder {
        val privacyPolicy = requireContext().getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        // Only the first occurrence is underlined. For example, a 14-character phrase found at
        // index 9 gets a span from 9 up to 23, end exclusive. When the phrase is not found, the
        // text is returned without a span.
        val underlineStart = text.indexOf(privacyPolicy)
        return SpannableStringBuilder(text).also {
            if (underlineStart >= 0) it.setSpan(
                UnderlineSpan(),
                underlineStart,
                underlineStart + privacyPolicy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_42>(IdRes.view_page)?.let {
            it.setImage(page.imageUri)
            it.setTitle(page.title)
            it.setDescription(page.description)
            // A page that is not a PricedPage throws ClassCastException here, or at the second
            // cast below when the page view is missing.
            val pricedPage = page as PricedPage
            it.setSubTitle(pricedPage.subTitle)
            it.setOnSkipClickedCallback { emitCloseClick(false) }
            it.setSkipButtonOpacity(pricedPage.closeButtonOpacity)
        }
        this.currentPage = page as PricedPage
        bindNextButton(this.currentPage, currentSubscription)
        bindUnderbuttonText(this.currentPage!!)
        hideShimmerLines()
        hideNextIcon()

        // selectedSteps keeps the first element of each subscription pair, and analyticsSource
        // takes the first of them; an empty subscription list makes get(0) throw.
        selectedSteps = page.subscriptions.map { it.first }
        analyticsSource = selectedSteps?.get(0)
    }

    private fun bindNextButton(page: PricedPage?, subscriptionInfo: SubscriptionInfo?) {
        val btnTrial = view?.findViewById<Button>(IdRes.btn_next) ?: return
        val btnTrialTxt1 = view?.findViewById<Button>(IdRes.btn_next_title) ?: return
        val btnTrialTxt2 = view?.findViewById<Button>(IdRes.btn_next_price) ?: return
        val nextButtonText = page?.btnText
        // A missing page or an empty btnText hides the whole button.
        if (page == null || nextButtonText.isNullOrEmpty()) {
            btnTrial.visibility = View.GONE
        } else {
            btnTrial.visibility = View.VISIBLE
            btnTrialTxt1.text = nextButtonText
            // underbuttonFirstLine is used as a format pattern for the price. For example,
            // "%s/month" renders "-/month" before a subscription arrives and "4.99/month" after
            // it.
            btnTrialTxt2.text = String.format(page.underbuttonFirstLine, subscriptionInfo?.price ?: "-")
        }
    }

    private fun bindUnderbuttonText(page: PricedPage) {
        val tvHint1 = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val tvHint2 = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return

        // The first line is cleared because this layout shows the price on the button's price text
        // instead.
        tvHint1.text = ""
        tvHint2.text = underlinePrivacyPolicy(page.underbuttonLastLine)
        applyUnderbuttonColors(page)
        applyUnderbuttonStyle(page)
    }

    @SuppressLint("Range")
    private fun applyUnderbuttonColors(page: PricedPage) {
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val secondLine = view?.findViewById<TextView>(IdRes.underbutton_second_line) ?: return
        val lastLine = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return

        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
        // such as an empty one.
        firstLine.setTextColor(Color.parseColor(page.priceTextColor))
        secondLine.setTextColor(Color.parseColor(page.priceTextColor))
        lastLine.setTextColor(Color.parseColor(page.subsInfoTextColor))
    }

    private fun applyUnderbuttonStyle(page: PricedPage) {
        // Uniform auto-size is only available from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applyUnderbuttonAutoSize(page)
        } else {
            applyUnderbuttonTextSize(page)
        }
    }

    private fun bindClickListeners() {
        view?.findViewById<View>(IdRes.underbutton_last_line)?.let {
            it.setOnClickListener { openFaq("https://publisher.example/privacy-policy") }
        }

        view?.findViewById<View>(IdRes.btn_next)?.let {
            // Before showPage sets analyticsSource, the purchase request is made with an empty
            // string.
            it.setOnClickListener { presenter.requestPurchase(analyticsSource ?: "") }
        }
    }

    companion object

}
