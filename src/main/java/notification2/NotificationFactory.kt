/*
 * Abstract factory that produces an AnalystDataProvider from a context, notification info, channel
 * info and optional extra params. Its out variance lets a factory of a subtype stand in for one of
 * AnalystDataProvider.
 */
package notification2

import android.content.Context
import notification.analytics.AnalystDataProvider
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo

abstract class NotificationFactory<out T : AnalystDataProvider> {
    abstract fun createNotification(
        context: Context,
        notificationInfo: ReturnNotificationInfo,
        notificationChannelInfo: ReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?,
    ): T
}
