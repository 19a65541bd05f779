/*
 * Reports events for onboarding notifications. When one is shown, it passes a NotificationData
 * built from the AnalystData to the push-event listener and logs an analytics event. When one is
 * clicked, it logs a second event only if the system reports that notifications are enabled for
 * the app.
 */
package notification.onboarding

import analytics.Analyst
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.notifications.PushEventListener
import notification.NotificationData
import notification.analytics.AnalystData
import notification.analytics.NotificationAnalystListener

class OnboardingNotifier(
    private val context: Context,
    private val analyst: Analyst,
    private val notificationsLogger: PushEventListener
) : NotificationAnalystListener {
    /**
     * Copies the text, picture and pushId unchanged, and sets the source to LOCAL with the fixed
     * "onboarding" label.
     */
    private fun createAnalyticsData(notificationAnalystData: AnalystData): NotificationData {
        return NotificationData(
            notificationAnalystData.text,
            notificationAnalystData.picture,
            notificationAnalystData.pushId,
            NotificationData.Source.LOCAL,
            "onboarding"
        )
    }

    override fun onShown(notificationAnalystData: AnalystData) {
        notificationsLogger.onNotificationOpened(createAnalyticsData(notificationAnalystData))
        logEvent("boarding_push_return")
    }

    override fun onClicked(notificationAnalystData: AnalystData) {
        // Checks the app-wide notification switch; if the user has turned notifications off, the
        // click is not logged.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            logEvent("boarding_push_send")
        }
    }

    fun logEvent(event: String) {
        analyst.logEvent(event)
    }
}
