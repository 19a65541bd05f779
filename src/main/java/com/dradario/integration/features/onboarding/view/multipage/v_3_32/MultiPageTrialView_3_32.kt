/*
 * Renders a trial onboarding page with no injection and no price text. Init inflates the layout
 * and underlines the proceed label, and setTitle fills the title. The label forwards taps only
 * after setOnSkipClickedCallback stores the callback and attaches the listener.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_32

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes

class MultiPageTrialView_3_32 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_32, this)
        underlineProceedText()
    }

    private fun underlineProceedText() {
        val textView = findViewById<TextView>(IdRes.tv_proceed_with_basic)
        textView.apply {
            text = SpannableString(text).apply {
                // The span covers the whole label text from index 0 to its length, so the full
                // label is underlined.
                setSpan(UnderlineSpan(), 0, text.length, 0)
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    private lateinit var onSkipClicked: () -> Unit

    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        // Binding happens here rather than in init, so onSkipClicked is always set before any tap
        // can invoke it.
        bindSkipClick()
    }

    private fun bindSkipClick() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClicked.invoke()
        }
    }
}
