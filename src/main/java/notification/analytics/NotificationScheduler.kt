/*
 * Tracks whether a notification was requested and whether it was shown. cancelIfNeed dismisses
 * through the helper only when it was requested but not yet shown, and neither flag is ever reset.
 */
package notification.analytics

open class NotificationScheduler(private val notificationHelper: NotificationHelper) {
    private var isNeedShow = false
    private var isShown = false

    open fun cancelIfNeed() {
        if (isNeedShow && !isShown) {
            notificationHelper.dismissNotification()
        }
    }

    open fun show() {
        notificationHelper.showNotification()
        isShown = true
    }

    open fun notifyNeedShow() {
        isNeedShow = true
    }
}
