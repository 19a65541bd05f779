/*
 * Extension helpers for activity window setup, screen orientation, outside links and intent
 * checks. The two window helpers first call isFinishingOrDestroyed, so a null, finishing or
 * destroyed activity is left untouched.
 */
package app.android

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import orientation.PromoOrientationProvider

/**
 * Sticky immersive hides both system bars; a swipe shows them briefly and they hide again.
 */
fun Activity?.setImmersiveMode() {
    if (!isFinishingOrDestroyed()) {
        val effects =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        this?.window?.decorView?.systemUiVisibility = effects
    }
}

fun Activity?.setFullscreen() {
    if (!isFinishingOrDestroyed()) {
        this?.run {
            // Android requires this before content is added, so it must run early in activity
            // setup.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }
}

fun Activity?.isFinishingOrDestroyed() = this == null || isFinishing || isDestroyed

fun Context.mapOrientation(promoOrientation: PromoOrientationProvider): Int {
    // LANDSCAPE or PORTRAIT lets the sensor flip within that axis; any other value locks the
    // current orientation, e.g. a device held in landscape gets SCREEN_ORIENTATION_LANDSCAPE.
    return when (promoOrientation) {
        PromoOrientationProvider.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        PromoOrientationProvider.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else -> when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}

fun Activity.openViewUri(uri: String) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse(uri))
    // If no app handles the link, the error is only printed and the call returns normally.
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Intent?.hasExtras(
    vararg paramKeys: String,
    onParamNotFound: (String) -> Unit
): Boolean {
    // map visits every key before all runs, so onParamNotFound fires for each missing key; with no
    // keys the result is true.
    return paramKeys
        .map { key ->
            (this?.hasExtra(key)).isTrue().also { keyFound ->
                if (!keyFound) onParamNotFound(key)
            }
        }
        .all { paramFound -> paramFound }
}
