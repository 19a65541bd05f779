/*
 * Reads the device's primary locale and sorts Chinese into simplified or traditional, by script
 * tag on Android 7 and later and by country before that.
 */
package app.android

import android.content.Context
import java.util.Locale

/**
 * Android 7 and later hold a locale list whose first entry is the primary locale.
 */
fun Context.locale(): Locale = if (isAtLeastAndroid7()) {
    resources.configuration.locales[0]
} else {
    resources.configuration.locale
}

fun Locale.isChinese() = language == Locale.CHINESE.language

fun Locale.isChineseSimplified() =
    matchesScript(requiredScript = "Hans") { country -> country != Locale.TRADITIONAL_CHINESE.country }

fun Locale.isChineseTradition() =
    matchesScript(requiredScript = "Hant") { country -> country == Locale.TRADITIONAL_CHINESE.country }

private fun Locale.matchesScript(
    requiredScript: String,
    additionalCountryPrediction: (String) -> Boolean
): Boolean {
    // Non-Chinese locales never match; before Android 7, zh_TW counts as traditional and zh_CN as
    // simplified, while on Android 7 and later a locale with no script matches neither.
    return if (!isChinese()) false
    else if (isAtLeastAndroid7()) {
        script.equals(requiredScript, ignoreCase = true)
    } else {
        additionalCountryPrediction(country)
    }
}
