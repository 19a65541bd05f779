/*
 * Starts rewarded-video loading and removes a progress bar from the activity's content view, with
 * both steps run on the main thread. The activity is held weakly, so the overlay does not keep it
 * alive.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ProgressBar
import app.feature.VideoAdPlayer
import app.lifecycle.LifecycleCallbacks
import app.storage.findContentView
import app.ui.SettingsActionListener
import ads3.RewardedVideoListenerAdapter
import java.lang.ref.WeakReference

class ProgressOverlay(activity: Activity, private val unlocker: VideoAdPlayer) : SettingsActionListener {

    private val handler: Handler = Handler(Looper.getMainLooper())

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private var progressController: RewardedVideoListenerAdapter? = null

    private var progressBar: ProgressBar? = null

    private val parentView: ViewGroup?
        get() {
            val activity = activityRef.get()
            return if (activity != null) activity.findContentView() else null
        }

    override fun onShow(impressionSource: String, listener: LifecycleCallbacks) {
        // Posting keeps calls in order and lets onShow and onDismiss be called from any thread.
        handler.post { showProgress(impressionSource, listener) }
    }

    override fun onDismiss() {
        handler.post { dismissProgress() }
    }

    private fun showProgress(impressionSource: String, listener: LifecycleCallbacks) {
        // Only the first call creates the controller; later calls reuse it, so the listener they
        // pass is not used.
        val controller = progressController ?: RewardedVideoListenerAdapter(listener)
        progressController = controller
        unlocker.loadVideo(controller, impressionSource)
    }

    private fun dismissProgress() {
        // Returns at once when no progress bar is held; if the activity is gone, parentView is
        // null and nothing is removed.
        val d = progressBar ?: return
        parentView?.removeView(d)
        parentView?.invalidate()
    }
}
