/*
 * Onboarding page that inflates its layout into itself on construction and exposes setters for the
 * title, description and toggle title text, each looking its view up by id on every call. Image
 * input is ignored, and the description is made to respond to link taps.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_38_2

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageView_3_38_2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.view_onboarding_multi_page_3_38_2, this)
    }

    override fun setImage(imageUri: Uri) {
        // This layout shows no image.
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    /**
     * The link movement method makes link spans in the text tappable; plain text shows as before.
     */
    fun setDescription(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_description).text = text
        findViewById<TextView>(IdRes.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }
}
