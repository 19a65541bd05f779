/*
 * Shows a promo as a separate activity and turns that activity's returned result into promo
 * events. showInActivity stores the host's application, its component name and a weak reference to
 * it, then registers application lifecycle callbacks and a result listener on the host. The
 * lifecycle callbacks move the result listener onto a recreated instance of the same component and
 * off a destroyed one. When a result arrives whose request code equals angle and that carries
 * data, its action extra is mapped to shown, clicked, closed or failed events, and both
 * registrations are removed.
 */
package app.promo4

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.activity.ActivityResultSource
import app.activity.NoOpActivityCallbacks
import app.android.isTrue
import promos.PromoConfig
import java.lang.ref.WeakReference

abstract class ActivityPromo<T : PromoConfig> protected constructor(config: T, relatedCampaignId: String) : PromoBase<T>(config, relatedCampaignId) {

    /**
     * Request code the subclass's activity is launched with; results carrying any other code are
     * ignored by the result listener.
     */
    abstract val angle: Int

    /**
     * Weak so the host activity can still be garbage-collected; it is replaced whenever a matching
     * instance is recreated.
     */
    private var activityRef: WeakReference<ActivityResultSource>? = null

    private var application: Application? = null

    private var componentName: ComponentName? = null

    override fun showInActivity(activity: Activity) {
        // Hosts that can't deliver activity results are skipped entirely, so nothing is registered
        // and no event is ever reported for this show.
        if (activity !is ActivityResultSource) return
        application = activity.application
        componentName = activity.componentName
        activityRef = WeakReference(activity)
        registerLifecycle(activity.application)
        registerResultListener(activity)
    }

    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun unregisterLifecycle(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun registerResultListener(activity: ActivityResultSource) {
        activity.addActivityResultListener(resultListener)
    }

    private fun unregisterResultListener(activity: ActivityResultSource) {
        activity.removeActivityResultListener(resultListener)
    }

    private fun isSameActivity(activity: Activity): Boolean {
        return (componentName?.equals(activity.componentName)).isTrue()
    }

    private val lifecycleCallbacks: ActivityCallbacks = ActivityCallbacks()

    private val resultListener: ResultListener = ResultListener()

    private inner class ActivityCallbacks : NoOpActivityCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Matching by component name lets a recreated instance of the same activity, for
            // example after a configuration change, take over the result listener.
            if (activity !is ActivityResultSource || !isSameActivity(activity)) return
            activityRef = WeakReference(activity)
            registerResultListener(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity !is ActivityResultSource || !isSameActivity(activity)) return
            unregisterResultListener(activity)
        }

    }

    private inner class ResultListener : ActivityResultSource.ActivityResultListener {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode != angle || data == null) return false
            // A missing extra yields -1, which matches no action: no event is sent, but the
            // listeners are still removed below and the result counts as handled.
            when (data.getIntExtra(RESULT_ACTION, -1)) {
                ACTION_CANCEL -> {
                    notifyShown()
                    notifyClosed()
                }
                ACTION_CLICK -> {
                    notifyClicked()
                    notifyClosed()
                }
                ACTION_ERROR -> notifyFailed()
            }
            activityRef?.get()?.let { unregisterResultListener(it) }
            application?.let { unregisterLifecycle(it) }
            return true
        }

    }

    companion object {
        const val ACTION_CANCEL = 0x0000
        const val ACTION_CLICK = 0x11BD
        const val ACTION_ERROR = 0x15BF
        internal const val RESULT_ACTION = "PromoActivity.Result"
    }

}
