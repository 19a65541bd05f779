package supportutils

import android.app.Activity
import android.view.View

/**
 * Full-screen (immersive) mode for the support screens.
 */
object SystemUiHelper {

    @Suppress("DEPRECATION")
    fun hideSystemUi(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * The system shows the bars again when the window loses focus; hide them when it comes back.
     */
    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (hasFocus) hideSystemUi(activity)
    }
}
