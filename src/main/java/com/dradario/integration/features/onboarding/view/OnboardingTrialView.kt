/*
 * A variant of the onboarding page that uses a trial layout and adds a terms line ending in a
 * clickable link. It also lets the description carry links and capitalises the first letter of the
 * title. It overrides layoutId, which the base init block reads, so the trial layout is the one
 * inflated.
 */
package com.dradario.integration.features.onboarding.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R

class OnboardingTrialView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defaultStyle: Int = 0) : OnboardingView(context, attrs, defaultStyle) {

    override val layoutId: Int
        get() = R.layout.view_onboarding_trial

    /**
     * The whole endText becomes one clickable span, drawn in the description colour with no
     * underline. The terms view is made visible only here. onTermsClick may be null, and then a
     * tap does nothing.
     */
    fun setTerms(startText: String, endText: String, onTermsClick: (() -> Unit)? = null) {
        val clickedText = SpannableString(endText)
        clickedText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.onboarding_description_color)
            }

            override fun onClick(widget: View) {
                onTermsClick?.invoke()
            }
        }, 0, clickedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_terms).apply {
            text = startText
            append(clickedText)
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }.visibility = View.VISIBLE
    }

    override fun setDescription(sequence: CharSequence?) {
        findViewById<TextView>(R.id.tv_description).apply {
            text = sequence
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Only the first character is changed, so "start free trial" becomes "Start free trial". Any
     * spans in the sequence are lost, because both parts go through toString. Null or empty input
     * is passed to the base method unchanged.
     */
    override fun setTitle(sequence: CharSequence?) {
        sequence?.takeIf { it.isNotEmpty() }?.let {
            val firstLetter = it.subSequence(0, 1).toString().toUpperCase()
            val cuttedText = it.subSequence(1, it.length).toString()
            super.setTitle("$firstLetter$cuttedText")
        } ?: super.setTitle(sequence)
    }
}
