/*
 * Routes Callback2 results onto the activity's UI thread: success calls hideOverlay and failure
 * calls showOverlay on a SplashLoader that is built lazily on first use.
 */
package app.feature

import android.app.Activity
import callbacks.Callback2
import ui.effects.SplashLoader

class ActivityBridge(private val activity: Activity) : Callback2 {

    private val presenter by lazy { SplashLoader(activity) }

    override fun onSuccess() {
        activity.runOnUiThread {
            presenter.hideOverlay()
        }
    }

    override fun onFailure() {
        activity.runOnUiThread {
            presenter.showOverlay()
        }
    }
}
