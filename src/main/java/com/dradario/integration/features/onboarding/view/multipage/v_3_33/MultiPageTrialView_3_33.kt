/*
 * Renders a trial page that offers two subscriptions as a pair of checkable views, with one
 * checked at a time and the second checked at first. Construction inflates the layout, runs
 * injection, checks the second option and underlines the proceed label. setPrices fills both
 * options and then equalises their heights. The two callback setters each store their callback
 * first and only then attach the matching click listeners.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_33

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import onboarding4.SubscriptionViewData

class MultiPageTrialView_3_33 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_33, this)
        injectDependencies()
        setupViews()
    }

    private fun underlineProceedText() {
        val textView = findViewById<TextView>(IdRes.tv_proceed_with_basic)
        textView.apply {
            text = SpannableString(text).apply {
                setSpan(UnderlineSpan(), 0, text.length, 0)
            }
        }
    }

    private fun setupViews() {
        selectDefaultSubscription()
        underlineProceedText()
    }

    /**
     * Receives true when the first option becomes selected and false for the second; it is not
     * called when the tapped option was already checked.
     */
    private lateinit var onSubscriptionSelectedCallback: (Boolean) -> Unit

    fun setOnSubscriptionSelectedCallback(callback: (Boolean) -> Unit) {
        onSubscriptionSelectedCallback = callback
        bindSubscriptionClicks()
    }

    private fun bindSubscriptionClicks() {
        findViewById<View>(IdRes.subscription_first).setOnClickListener {
            selectSubscription(it as Checkable) {
                onSubscriptionSelectedCallback.invoke(true)
            }
        }
        findViewById<View>(IdRes.subscription_second).setOnClickListener {
            selectSubscription(it as Checkable) {
                onSubscriptionSelectedCallback.invoke(false)
            }
        }
    }

    // Stretches every other subscription view to the height of the tallest one.
    private fun alignSubscriptionView() {
        val container = findViewById<ConstraintLayout>(IdRes.cl_subscriptions_container)
        val constraints = ConstraintSet()
        constraints.clone(container)
        // maxBy returns the first child with the largest measured height; before a layout pass
        // every height is 0, so the first child becomes the reference.
        container.children.maxBy { it.height }.apply {
            val referenceId = id
            container.children.filter { it.id != referenceId }.forEach {
                // MATCH_CONSTRAINT, with top and bottom pinned to the reference, makes each other
                // child take exactly the reference's vertical span.
                constraints.constrainHeight(it.id, ConstraintSet.MATCH_CONSTRAINT)
                constraints.connect(it.id, ConstraintSet.TOP, referenceId, ConstraintSet.TOP, 0)
                constraints.connect(it.id, ConstraintSet.BOTTOM, referenceId, ConstraintSet.BOTTOM, 0)
            }
        }
        // The edited clone takes effect only once it is applied back to the container, and
        // requestLayout schedules the new measurement.
        constraints.applyTo(container)
        container.requestLayout()
    }

    // Exactly one subscription is checked, so switching flips both views.
    private fun selectSubscription(checkable: Checkable, onSelectedAction: () -> Unit) {
        // Tapping the option that is already checked does nothing, so the callback fires only on
        // an actual change.
        if (!checkable.isChecked) {
            // The callback runs before the two toggles, so any code in it that reads the views
            // still finds the previous selection.
            onSelectedAction.invoke()
            val first = findViewById<SubscriptionView>(IdRes.subscription_first)
            val second = findViewById<SubscriptionView>(IdRes.subscription_second)
            // Toggling both views moves the check: with second checked, a tap on first unchecks
            // second and checks first.
            first.toggle()
            second.toggle()
        }
    }

    private fun bindFirstSubscription(price: String) {
        val subscriptionData = SubscriptionViewData(
            title = context.getString(StringRes.onboarding_multi_page_trial_3_33_first_title),
            subtitle = context.getString(StringRes.onboarding_multi_page_trial_3_33_first_subtitle),
            price = context.getString(StringRes.onboarding_multi_page_trial_3_33_first_price, price),
            caption = context.getString(StringRes.onboarding_multi_page_trial_3_33_first_caption)
        )
        findViewById<SubscriptionView>(IdRes.subscription_first).setSubscriptionInfo(subscriptionData)
    }

    private fun bindSecondSubscription(price: String) {
        val subscriptionData = SubscriptionViewData(
            title = context.getString(StringRes.onboarding_multi_page_trial_3_33_second_title),
            subtitle = context.getString(StringRes.onboarding_multi_page_trial_3_33_second_subtitle),
            price = context.getString(StringRes.onboarding_multi_page_trial_3_33_second_price, price),
            caption = context.getString(StringRes.onboarding_multi_page_trial_3_33_second_caption)
        )
        findViewById<SubscriptionView>(IdRes.subscription_second).setSubscriptionInfo(subscriptionData)
    }

    fun setPrices(firstPrice: String, secondPrice: String) {
        bindFirstSubscription(firstPrice)
        bindSecondSubscription(secondPrice)
        // Alignment runs after both options are bound, since new texts can change which option is
        // tallest.
        alignSubscriptionView()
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
            ?.injectMultiPageTrialView333(this)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    private fun selectDefaultSubscription() {
        // The second option starts checked, which gives selectSubscription the single checked view
        // it relies on when it toggles both.
        findViewById<SubscriptionView>(IdRes.subscription_second).isChecked = true
    }

    private lateinit var onSkipClickedCallback: () -> Unit

    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClickedCallback = callback
        // The listener is attached only after the callback is stored, so a tap never reaches an
        // uninitialised lateinit property.
        bindSkipClick()
    }

    private fun bindSkipClick() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClickedCallback.invoke()
        }
    }
}
