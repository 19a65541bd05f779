/*
 * Converts dp to pixels as densityDpi over 160, e.g. 2dp at 480 dpi gives 6px.
 */
package app.storage

import android.content.Context
import android.util.DisplayMetrics

fun Context.dpToPx(dp: Float): Float {
    val densityDpi = resources.displayMetrics.densityDpi.toFloat()
    return dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT)
}
