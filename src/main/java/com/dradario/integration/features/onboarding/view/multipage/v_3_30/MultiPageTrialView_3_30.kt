/*
 * Renders a trial onboarding page. Construction inflates the layout, runs injection and underlines
 * the proceed label. A loading shimmer stays visible until showPages replaces it with a
 * description built from the first SubscriptionInfo's price and period. The title is pushed in
 * through setTitle. The proceed label reacts to taps only after setOnSkipClickedCallback has
 * stored a callback and attached the listener.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_30

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import onboarding2.OnboardingView
import app.onboarding.model.SubscriptionInfo
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes

class MultiPageTrialView_3_30 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OnboardingPageView(context, attrs, defStyleAttr), OnboardingView {

    init {
        // Inflation has to come first, because every later step looks up children by id inside
        // this view.
        View.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_30, this)
        injectDependencies()
        underlineProceedText()
    }

    /**
     * Injection is skipped with no error when the application is not a DradarioApplication.
     */
    private fun injectDependencies() {
        val application = context.applicationContext
        (application as? DradarioApplication)
            ?.integrationAppComponent
            ?.viewInjectorBuilder()
            ?.build()
            ?.injectMultiPageTrialView330(this)
    }

    private fun underlineProceedText() {
        val textView = findViewById<TextView>(IdRes.tv_proceed_with_basic)
        textView.apply {
            // The label's current text is wrapped in a SpannableString so that one UnderlineSpan
            // can run from index 0 to the full length; a 5-character label gets a span over 0..5.
            text = SpannableString(text).apply {
                setSpan(UnderlineSpan(), 0, text.length, 0)
            }
        }
    }

    override fun showPages(infoList: List<SubscriptionInfo>) {
        // Only the first entry is used, and first() throws NoSuchElementException on an empty
        // list.
        val info = infoList.first()

        findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout).stopShimmer()
        // The shimmer is stopped before it is hidden, so no animation keeps running on a view that
        // is gone.
        findViewById<View>(IdRes.shimmer_layout).visibility = View.GONE

        findViewById<View>(IdRes.tv_description).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tv_description).text = context.getString(
            StringRes.onboarding_multi_page_trial_description,
            info.price,
            info.period
        )
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    private lateinit var onSkipClicked: () -> Unit

    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        // The listener is attached only here, after the lateinit callback has been assigned, so a
        // tap never reads it uninitialised.
        bindSkipClick()
    }

    private fun bindSkipClick() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClicked.invoke()
        }
    }
}
