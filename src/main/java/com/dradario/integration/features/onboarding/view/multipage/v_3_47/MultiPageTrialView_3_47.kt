/*
 * Onboarding trial page that inflates its layout on construction and fills a background image plus
 * the title, subtitle, description and toggle title text, all nullable. The close view acts as the
 * skip control. It gets its click listener only once setOnSkipClickedCallback stores a callback,
 * so that call must come first.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_47

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageTrialView_3_47 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    private lateinit var onSkipClicked: () -> Unit

    init {
        inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_47, this)
    }

    /**
     * The field is set before binding because the listener reads it at click time; later calls
     * replace both the callback and the listener.
     */
    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClicked = callback
        bindSkipButton()
    }

    private fun bindSkipButton() {
        findViewById<View>(IdRes.ibOnboardingTrial347Close).setOnClickListener {
            onSkipClicked()
        }
    }

    /**
     * ImageView.setImageURI decodes the image from the URI on the calling thread, which must be
     * the UI thread since it touches a view.
     */
    override fun setImage(imageUri: Uri) {
        findViewById<ImageView>(IdRes.iv_bg).setImageURI(imageUri)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tvOnboardingTrial347Title).text = title
    }

    fun setSubtitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tvOnboardingTrial347SubTitle).text = title
    }

    fun setDescription(description: CharSequence?) {
        findViewById<TextView>(IdRes.tvOnboardingTrial347Description).text = description
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }

}
