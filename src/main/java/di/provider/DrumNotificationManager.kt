/*
 * Schedules a return notification for an activity from the stored params. scheduleNotification
 * builds a ReturnNotificationProvider whose channel string is the app name, and wraps it in a
 * NotificationCallback inside a new NotificationScheduler kept in listener. It then hands that
 * scheduler to an OnboardingLifecycleObserver and asks it to show. params must be set before the
 * call, or nothing happens.
 */
package di.provider

import android.app.Activity
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.string as StringRes
import com.dradario.integration.features.onboarding.notification.ReturnNotificationProvider
import notification.analytics.NotificationHelper
import notification.analytics.NotificationScheduler
import notification2.OnboardingLifecycleObserver
import notification3.ReturnNotificationInfo

class DrumNotificationManager {

    var params: DrumOnboardingNotificationParams? = null
    lateinit var listener: NotificationScheduler

    fun scheduleNotification(activity: Activity) {
        // Without params nothing is built, and listener keeps its earlier value or stays
        // uninitialized.
        val params = this.params ?: return

        val appName = activity.getString(StringRes.drum_app_name)

        ReturnNotificationProvider(
            context = activity,
            notificationInfo = ReturnNotificationInfo(
                DrawableIds.ic_notification_default,
                params.title,
                params.message,
                params.color
            ),
            delaySeconds = params.delay,
            channelString = appName
        ).let { provider ->
            listener = NotificationScheduler(NotificationCallback(provider))
        }

        OnboardingLifecycleObserver(activity.application, activity.javaClass, listener)
            .also { observer -> listener.notifyNeedShow() }
    }

    private class NotificationCallback(private val provider: ReturnNotificationProvider) :
        NotificationHelper {
        override fun showNotification() {}

        /**
         * Dismissal only reads the provider's analyst data, and showing does nothing here.
         */
        override fun dismissNotification() {
            provider.getAnalystData()
        }
    }
}
