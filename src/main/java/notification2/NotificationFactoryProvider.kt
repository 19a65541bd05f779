/*
 * Holds one process-wide factory, a DefaultNotificationFactory, and forwards createNotification to
 * it unchanged. The out variance on NotificationFactory is what lets that factory be stored as
 * NotificationFactory<AnalystDataProvider>.
 */
package notification2

import android.content.Context
import notification.analytics.AnalystDataProvider
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo

object NotificationFactoryProvider {
    private var factory: NotificationFactory<AnalystDataProvider> = DefaultNotificationFactory()

    fun createNotification(
        context: Context,
        notificationInfo: ReturnNotificationInfo,
        notificationChannelInfo: ReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?,
    ) = factory.createNotification(context, notificationInfo, notificationChannelInfo, notificationExtraParams)
}
