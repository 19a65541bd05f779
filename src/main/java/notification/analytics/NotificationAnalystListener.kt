/*
 * Callbacks that receive a notification's AnalystData when it is shown or clicked.
 */
package notification.analytics

interface NotificationAnalystListener {
    fun onShown(notificationAnalystData: AnalystData)
    fun onClicked(notificationAnalystData: AnalystData)
}
