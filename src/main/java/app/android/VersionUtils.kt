/*
 * Reports whether the device runs Android 7 (API 24) or newer.
 */
package app.android

import android.os.Build

fun isAtLeastAndroid7(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
