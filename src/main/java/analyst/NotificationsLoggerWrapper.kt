package analyst

import app.notifications.PushEventListener
import notification.NotificationData

/**
 * Stands in the app graph for the notification analytics, which DrumModule.createAnalyst builds
 * later and attaches; opened notifications reported before that are dropped.
 */
class NotificationsLoggerWrapper : PushEventListener {

    private var logger: PushEventListener? = null

    fun attach(logger: PushEventListener) {
        this.logger = logger
    }

    override fun onNotificationOpened(notificationData: NotificationData) {
        logger?.onNotificationOpened(notificationData)
    }
}
