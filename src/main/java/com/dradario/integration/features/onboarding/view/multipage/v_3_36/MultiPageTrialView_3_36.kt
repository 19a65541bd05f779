/*
 * An onboarding trial page that inflates its own layout and underlines the proceed-with-basic text
 * once that layout exists. The host sets the title and toggle-title texts and passes a skip
 * callback. The callback is stored and then bound as the click listener of the same
 * proceed-with-basic view.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_36

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageTrialView_3_36 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        ViewGroup.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_36, this)
        // This must run after inflate, because it looks up tv_proceed_with_basic inside the
        // inflated layout.
        underlineBasicText()
    }

    private lateinit var onSkipClicked: () -> Unit

    private fun underlineBasicText() {
        val textView = findViewById<TextView>(IdRes.tv_proceed_with_basic)
        val content = SpannableString(textView.text)
        // The span covers the whole current text, from 0 to its length; any later assignment to
        // this view's text replaces the spanned copy and drops the underline.
        content.setSpan(UnderlineSpan(), 0, textView.text.length, 0)
        textView.text = content
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }

    /**
     * The callback is stored before the listener is bound, so a click never reads onSkipClicked
     * before it is set.
     */
    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        bindSkipClick()
    }

    private fun bindSkipClick() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClicked()
        }
    }

}
