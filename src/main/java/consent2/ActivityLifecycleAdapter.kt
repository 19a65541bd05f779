/*
 * Implements the paused, started, save-state and stopped lifecycle callbacks as no-ops, so
 * subclasses need only supply the created, resumed and destroyed callbacks.
 */
package consent2

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter: Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
}
