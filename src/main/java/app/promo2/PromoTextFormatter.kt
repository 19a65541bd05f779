/*
 * Builds styled promo text from string templates: prices with the full price coloured orange,
 * optionally struck through, and a countdown with the time in bold. It can also turn a resource id
 * into a URI. Every styling path goes through applySpans, which marks one substring of the
 * formatted template.
 */
package app.promo2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R

class PromoTextFormatter(private val context: Context) {

    /**
     * Only the first occurrence of spanText is styled, and every given span covers that same
     * range. If spanText is absent, no span is added. For example, text "9 / 12" with spanText
     * "12" gives index 4 and end 6.
     */
    private fun applySpans(text: CharSequence, spanText: String, vararg spans: CharacterStyle): Spannable {
        val spannable = SpannableString(text)
        val index = text.indexOf(spanText)
        if (index >= 0) {
            val end = index + spanText.length
            spans.forEach { spannable.setSpan(it, index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE) }
        }
        return spannable
    }

    /**
     * Splits total seconds into zero-padded minutes and seconds, so 125 gives "02" and "05".
     * Minutes are not wrapped into hours, so 3725 gives "62".
     */
    private fun formatDuration(seconds: Long): String {
        val minutesStr = String.format("%02d", seconds / 60)
        val secondsStr = String.format("%02d", seconds % 60)
        return context.getString(R.string.premium_promo_time_template, minutesStr, secondsStr)
    }

    fun formatActivePrice(activePrice: String, fullPrice: String): CharSequence {
        val priceText = context.getString(R.string.premium_promo_price_template, activePrice, fullPrice)
        return applySpans(priceText, fullPrice, ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)))
    }

    /**
     * The second pass wraps the already coloured text, which keeps its colour span. Because it
     * searches for the whole string, index is 0 and the strikethrough covers the entire text.
     */
    fun formatExpiredPrice(expiredPrice: String, fullPrice: String): CharSequence {
        val priceText = context.getString(R.string.premium_promo_price_template, expiredPrice, fullPrice)
        val spans = applySpans(priceText, fullPrice, ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)))
        return applySpans(spans, spans.toString(), StrikethroughSpan())
    }

    /**
     * Only the time inside the timer template is bold, located by its first occurrence.
     */
    fun formatTimer(duration: Long): CharSequence {
        val time = formatDuration(duration)
        val timerText = context.getString(R.string.premium_promo_timer_text, time)
        return applySpans(timerText, time, StyleSpan(Typeface.BOLD))
    }

    fun getResourceUri(resId: Int): Uri {
        val resources = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resId))
            .appendPath(resources.getResourceTypeName(resId))
            .appendPath(resources.getResourceEntryName(resId))
            .build()
    }

    companion object
}
