/*
 * Sends push analytics. On construction it compares the current notification permission with the
 * status saved in private preferences. It logs a push_status event on the first check or whenever
 * that status changed, then saves both flags. Opened notifications are logged as push_open events
 * with their type, ids, picture, text and flow.
 */
package app.notifications

import analytics.Analyst
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import notification.NotificationData

internal class PushAnalytics(
    context: Context,
    private val analytics: Analyst
) : PushEventListener {

    init {
        val prefs = context.getSharedPreferences(PREFS_PUSH, Context.MODE_PRIVATE)

        val wasChecked = prefs.getBoolean(PUSH_CHECKED, false)
        val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // For example, on a first run with notifications off, the stored status defaults to false
        // and matches, but wasChecked is false, so the event still fires once.
        if (isEnabled != prefs.getBoolean(PUSH_STATUS, false) || !wasChecked) {
            sendPushStatus(isEnabled)
            prefs.edit().putBoolean(PUSH_CHECKED, true).putBoolean(PUSH_STATUS, isEnabled).apply()
        }
    }

    private fun sendPushStatus(isEnabled: Boolean) {
        analytics.logEvent(
            "push_status",
            mapOf("push_on" to isEnabled.toString())
        )
    }

    override fun onNotificationOpened(notificationData: NotificationData) {
        analytics.logEvent(
            "push_open",
            mapOf(
                "type" to notificationData.type.analyticsName,
                "message_id" to notificationData.pushId,
                "picture_id" to notificationData.picture,
                "message_text" to notificationData.text,
                "flow" to notificationData.flow
            )
        )
    }

    companion object {
        private const val PREFS_PUSH = "prefs_notifications"
        private const val PUSH_STATUS = "push_status"
        private const val PUSH_CHECKED = "push_status_checked"
    }
}
