/*
 * Styles part of a Spannable as a themed link: a click span runs the given action and a color span
 * paints the text, both taking their look from theme attributes.
 */
package gdpr.dialog

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R.attr as GdprAttrs

private class UnderlineClickableSpan(
    private val withUnderline: Boolean,
    private val onClick: () -> Unit
) : ClickableSpan() {

    override fun onClick(view: View) = onClick.invoke()

    /**
     * super is not called, so ClickableSpan's default link color and underline are skipped and
     * only the themed underline choice applies.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = withUnderline
    }
}

internal fun Spannable.addClickableSpan(
    context: Context,
    clickableText: String,
    clickAction: () -> Unit
): Spannable {
    // clickableText must occur in the text, and only its first match gets the spans.
    val startIndexOfLink = indexOf(clickableText)
    val underlineValue = TypedValue()
    val colorValue = TypedValue()
    with(context.theme) {
        resolveAttribute(GdprAttrs.al_gdpr_linkUnderline, underlineValue, true)
        resolveAttribute(GdprAttrs.al_gdpr_linkColor, colorValue, true)
    }
    // The color attribute must reference a color resource, since only its resource id is passed to
    // getColor.
    val textColor = colorValue.resourceId
    // A theme boolean that resolves to true carries data -1, so any other value means no
    // underline.
    val hasUnderline = underlineValue.data == -1
    setSpan(
        UnderlineClickableSpan(hasUnderline) { clickAction.invoke() },
        startIndexOfLink,
        startIndexOfLink + clickableText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, textColor)),
        startIndexOfLink,
        startIndexOfLink + clickableText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}
