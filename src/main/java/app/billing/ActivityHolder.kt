/*
 * Tracks the latest resumed Activity for an ActivityProvider. Once registered for lifecycle
 * callbacks, each resume replaces a weak reference, so this holder does not keep a destroyed
 * Activity alive. Every other callback does nothing.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityHolder(activity: Activity?) : ActivityProvider, Application.ActivityLifecycleCallbacks {

    override val activity: Activity?
        get() {
            return activityRef.get()
        }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * Starts from the constructor argument, which may be null, so activity returns null until a
     * resume happens or after the Activity is collected.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(activity)

}
