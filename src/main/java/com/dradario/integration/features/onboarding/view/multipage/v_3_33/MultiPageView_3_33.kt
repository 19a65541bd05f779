/*
 * Inflates the plain multi-page layout once in init and exposes two setters that write the title
 * and description text.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_33

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes

class MultiPageView_3_33 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OnboardingPageView(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, LayoutRes.view_onboarding_multi_page_3_33, this)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    fun setDescription(description: CharSequence?) {
        findViewById<TextView>(IdRes.tv_description).text = description
        // The movement method is what lets links inside the description be tapped; the text alone
        // only draws them, so it is set with each description.
        findViewById<TextView>(IdRes.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }
}
