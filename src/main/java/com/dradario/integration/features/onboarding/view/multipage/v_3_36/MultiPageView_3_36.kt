/*
 * A plain onboarding page that inflates its layout and offers setters for the title, toggle-title
 * and description texts. The description also gets LinkMovementMethod, so clickable spans inside
 * it respond to taps.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_36

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.integration.features.onboarding.view.OnboardingPageView

class MultiPageView_3_36 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        ViewGroup.inflate(context, LayoutRes.view_onboarding_multi_page_3_36, this)
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }

    fun setToggleTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_toggle_title).text = text
    }

    fun setDescription(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_description).text = text
        // Without a movement method, link spans such as URLSpan still render but do nothing when
        // tapped.
        findViewById<TextView>(IdRes.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

}
