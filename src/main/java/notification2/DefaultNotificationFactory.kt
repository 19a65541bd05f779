/*
 * The default NotificationFactory ignores the extra params map and wraps the context, notification
 * info and channel info in a NotificationBuilder. Nothing is posted until that builder's
 * getAnalystData runs.
 */
package notification2

import android.content.Context
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo

class DefaultNotificationFactory : NotificationFactory<NotificationBuilder>() {

    override fun createNotification(
        context: Context,
        notificationInfo: ReturnNotificationInfo,
        notificationChannelInfo: ReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?,
    ): NotificationBuilder {
        return NotificationBuilder(context, notificationInfo, notificationChannelInfo)
    }
}
