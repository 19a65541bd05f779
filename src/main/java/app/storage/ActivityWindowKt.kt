/*
 * Extension helpers that put an activity's window into fullscreen or sticky immersive mode, and
 * that start activities. The Activity variants call the Window variants, so immersive mode is the
 * fullscreen flags plus hidden system bars on the same window.
 */
package app.storage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.AnimRes
import java.lang.ref.WeakReference

fun Activity.hideSystemUi() = window.applyHideSystemUiFlags()

fun Window.applyHideSystemUiFlags() {
    @Suppress("DEPRECATION")
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

fun Activity.hideSystemUiIf(condition: Boolean) {
    if (condition) hideSystemUi()
}

fun Activity.enterFullscreen() {
    // Window features must be requested before the content view is set, so enterFullscreen and
    // enterImmersiveMode have to run before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.applyFullscreenFlags()
}

fun Window.applyFullscreenFlags() {
    setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
}

fun Activity.enterImmersiveMode() {
    enterFullscreen()
    hideSystemUi()
}

fun Window.applyImmersiveWindow() {
    applyFullscreenFlags()
    applyHideSystemUiFlags()
}

fun Activity?.findContentView(): ViewGroup? = this?.findViewById(android.R.id.content)

/**
 * Returns null when the reference is null and also when its activity has already been collected.
 */
fun WeakReference<Activity>?.findContentViewOf(): ViewGroup? = this?.get().findContentView()

fun Activity.startActivityOf(cls: Class<*>) = startActivity(Intent(this, cls))

fun Activity.startActivityWithTransition(cls: Class<*>, @AnimRes enter: Int, @AnimRes exit: Int) {
    // The transition override only takes effect when it is called right after starting the
    // activity, so keep this order.
    startActivityOf(cls)
    @Suppress("DEPRECATION")
    overridePendingTransition(enter, exit)
}
