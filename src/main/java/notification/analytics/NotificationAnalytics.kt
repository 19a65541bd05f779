/*
 * A process-wide relay forwards shown and clicked notification data to one replaceable listener.
 * With no listener set, or after setListener(null), both notify calls do nothing.
 */
package notification.analytics

object NotificationAnalytics {
    private var notificationAnalystListener: NotificationAnalystListener? = null

    fun notifyShown(notificationAnalystData: AnalystData) {
        notificationAnalystListener?.onShown(notificationAnalystData)
    }

    fun notifyClicked(notificationAnalystData: AnalystData) {
        notificationAnalystListener?.onClicked(notificationAnalystData)
    }

    fun setListener(analystListener: NotificationAnalystListener?) {
        notificationAnalystListener = analystListener
    }
}
