/*
 * Builds styled CharSequences for song titles and highlighted text using Android spans.
 */
package app.storage

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import instruments.GameSong

fun String.boldBeforeDash(): CharSequence {
    // A spaced " - " separator is preferred over a bare dash, and the text before it is bolded.
    // For example, "Song - Band" finds the separator at 4 and bolds "Song". With no dash at all,
    // the plain string comes back.
    val separatorIndex = this.indexOf(" - ")
    val dashIndex = if (separatorIndex >= 0) separatorIndex + 1 else this.indexOf("-")
    if (dashIndex < 0) return this
    val boldPart = this.substring(0, (dashIndex - 1).coerceAtLeast(0))
    val result = SpannableString(this)
    result.setSpan(
        StyleSpan(android.graphics.Typeface.BOLD),
        0,
        boldPart.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return result
}

fun String.highlightWords(boldWords: String, color: Int? = null): CharSequence {
    val result = SpannableString(this)
    // Each line of boldWords is one phrase. Only its first occurrence is styled bold, and it also
    // gets the given color when one is passed.
    val boldList = boldWords.trim().split("\n")
    if (boldList.isEmpty()) return result

    boldList.forEach { boldWord ->
        if (this.contains(boldWord)) {
            val start: Int = indexOf(boldWord)
            val begin: Int = start + boldWord.length
            result.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                start,
                begin,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            color?.let {
                result.setSpan(
                    ForegroundColorSpan(it),
                    start,
                    begin,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
    }
    return result
}

fun GameSong.formatGameSongTitle(): CharSequence = "$title - $artist".boldBeforeDash()
