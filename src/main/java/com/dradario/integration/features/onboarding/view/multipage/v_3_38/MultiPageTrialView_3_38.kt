/*
 * An onboarding trial page that inflates its layout, underlines the whole proceed-with-basic text,
 * and binds a host-supplied skip callback to taps on that text. It also has setters for the title
 * and toggle title. It overrides the base page's image hook with nothing, so this layout never
 * shows a supplied image.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_38

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageTrialView_3_38 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        ViewGroup.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_38, this)
        // This runs after inflate, because the lookup needs the inflated tv_proceed_with_basic
        // view.
        underlineBasicText()
    }

    private lateinit var onSkipClicked: () -> Unit

    private fun underlineBasicText() {
        val textView = findViewById<TextView>(IdRes.tv_proceed_with_basic)
        val content = SpannableString(textView.text)
        // The underline spans from 0 to the full text length, and it is lost if the view's text is
        // later replaced.
        content.setSpan(UnderlineSpan(), 0, textView.text.length, 0)
        textView.text = content
    }

    fun setOnSkipClickedCallback(callback: () -> Unit) {
        // The callback is assigned before bindSkipClick attaches the listener, so the lateinit
        // property is set before any click can read it.
        onSkipClicked = callback
        bindSkipClick()
    }

    private fun bindSkipClick() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClicked()
        }
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }

    /**
     * Any image URI passed to this page is ignored.
     */
    override fun setImage(imageUri: Uri) {
        // no op
    }
}
