package app.lifecycle

import android.app.Activity
import android.os.Bundle
import app.activity.NoOpActivityCallbacks

/**
 * Turns activity callbacks into session events: CREATE for the first activity of the process,
 * FOREGROUND and BACKGROUND when the count of started activities leaves or reaches zero, and
 * USER_EXIT when the last activity finishes.
 */
class ActivityLifecycleDispatcher(private val listener: SessionEventListener) : NoOpActivityCallbacks() {
    private var created = false
    private var aliveActivities = 0
    private var startedActivities = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        aliveActivities++
        if (!created) {
            created = true
            listener.onEvent(SessionEvent.CREATE)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            listener.onEvent(SessionEvent.FOREGROUND)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            listener.onEvent(SessionEvent.BACKGROUND)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (aliveActivities > 0) aliveActivities--
        if (aliveActivities == 0 && activity.isFinishing && !activity.isChangingConfigurations) {
            listener.onEvent(SessionEvent.USER_EXIT)
        }
    }
}
