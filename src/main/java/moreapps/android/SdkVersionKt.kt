/*
 * Compares the device API level with a given version code, with shortcuts for Lollipop and Nougat.
 */
package moreapps.android

import android.os.Build

internal val isLollipop: Boolean get() = isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)
internal val isNougat: Boolean get() = isApiLevelAtLeast(Build.VERSION_CODES.N)

fun isApiLevelAtLeast(sdkVersion: Int) = Build.VERSION.SDK_INT >= sdkVersion
