/*
 * Onboarding page that inflates its layout into itself on construction, after which callers set
 * the title and toggle title text. The skip view gets a click listener only when
 * setOnSkipClickedCallback runs, so that call must come before the skip view does anything. Image
 * input is ignored.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_38_2

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageTrialView_3_38_2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    private lateinit var onSkipClicked: () -> Unit

    init {
        inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_38_2, this)
    }

    /**
     * The callback is stored before binding because the listener reads the field at click time;
     * calling again replaces both the callback and the listener.
     */
    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        bindSkipButton()
    }

    private fun bindSkipButton() {
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener {
            onSkipClicked()
        }
    }

    override fun setImage(imageUri: Uri) {
        // This layout shows no image.
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }

}
