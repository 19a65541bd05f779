/*
 * Watches activities of onboardingClass, including subclasses because isInstance is used, and
 * drives NotificationScheduler from them. Construction registers the callbacks at once. A start
 * calls notifyNeedShow, and the first stop calls cancelIfNeed and then unregisters.
 */
package notification2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import notification.analytics.NotificationScheduler

/**
 * Объект, который следит за закрытием onBoarding экрана
 */
internal open class OnboardingLifecycleObserver<T : Activity>(
    private val application: Application,
    private val onboardingClass: Class<T>,
    private val onboardingLifecycleListener: NotificationScheduler,
) : Application.ActivityLifecycleCallbacks {

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (onboardingClass.isInstance(activity)) {
            onboardingLifecycleListener.notifyNeedShow()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * Unregistering here means later onboarding activities are no longer seen, so only the first
     * stop takes effect.
     */
    override fun onActivityStopped(activity: Activity) {
        if (onboardingClass.isInstance(activity)) {
            onboardingLifecycleListener.cancelIfNeed()
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
