package app.notifications

import notification.NotificationData

/**
 * Allows to receive push events.
 */
interface PushEventListener {

    /**
     *  Called in case [notificationData] was opened.
     */
    fun onNotificationOpened(notificationData: NotificationData)
}
