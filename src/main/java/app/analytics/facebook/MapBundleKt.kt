/*
 * Copies each map entry into a new Bundle as a string value.
 */
package app.analytics.facebook

import android.os.Bundle

fun Map<String, String>.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        bundle.putString(key, value)
    }
    return bundle
}
