/*
 * Onboarding trial page that inflates its layout on construction and fills the title, subtitle and
 * description text through setters. The close view also acts as the skip control.
 * setOnSkipClickedCallback stores the callback and only then attaches the click listener, and
 * setSkipButtonOpacity changes how visible the close view is. Image input is ignored.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_42

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageTrialView_3_42 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    private lateinit var onSkipClicked: () -> Unit

    init {
        inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_42, this)
    }

    /**
     * The field is set before binding because the listener reads it at click time.
     */
    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        bindSkipButton()
    }

    private fun bindSkipButton() {
        findViewById<View>(IdRes.ibOnboardingTrial342Close).setOnClickListener {
            onSkipClicked()
        }
    }

    override fun setImage(imageUri: Uri) {
        // This layout shows no image.
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tvOnboardingTrial342Title).text = title
    }

    fun setSubTitle(title: CharSequence) {
        findViewById<TextView>(IdRes.tvOnboardingTrial342SubTitle).text = title
    }

    fun setDescription(description: CharSequence) {
        findViewById<TextView>(IdRes.tvOnboardingTrial342Description).text = description
    }

    /**
     * Alpha runs from 0, fully transparent, to 1, opaque, and the view still takes clicks at 0.
     */
    fun setSkipButtonOpacity(float: Float) {
        findViewById<View>(IdRes.ibOnboardingTrial342Close).alpha = float
    }

}
