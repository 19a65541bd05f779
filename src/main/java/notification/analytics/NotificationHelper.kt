/*
 * Shows and dismisses a notification on behalf of NotificationScheduler.
 */
package notification.analytics

interface NotificationHelper {
    fun showNotification()
    fun dismissNotification()
}
