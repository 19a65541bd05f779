/*
 * Onboarding page that inflates its layout into itself on construction and lets callers set a
 * background image and the title, description and toggle title text. Each setter looks its view up
 * by id on every call, so the setters may be called in any order after construction.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_47

import android.content.Context
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageView_3_47 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.view_onboarding_multi_page_3_47, this)
    }

    override fun setImage(imageUri: Uri) {
        findViewById<ImageView>(IdRes.iv_bg).setImageURI(imageUri)
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    /**
     * The link movement method makes link spans in the description tappable; plain text is
     * unaffected.
     */
    fun setDescription(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_description).text = text
        findViewById<TextView>(IdRes.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }
}
