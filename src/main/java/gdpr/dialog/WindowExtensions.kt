/*
 * Puts a window into sticky immersive fullscreen by setting the decor view's system UI flags,
 * hiding the status and navigation bars while keeping the layout stable.
 */
package gdpr.dialog

import android.view.View
import android.view.Window

@Suppress("DEPRECATION")
internal fun Window.hideUi() {
    decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
}
