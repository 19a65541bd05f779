/*
 * getAnalystData drives the whole flow. It builds the notification, which first makes sure the
 * channel exists, then posts it and returns the text, icon name and id for analytics. The tap
 * target is a PendingIntent whose extras carry the same text, icon name and id plus the sound URI,
 * under the keys that NotificationLauncher.handleNotification reads back. The fixed number
 * 764255812 serves as the notification id, the request code and the id extra alike.
 */
package notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioAttributes
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import app.util2.getRawUri
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingSchedulerCompleteReceiver
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import notification.analytics.AnalystDataProvider
import notification.analytics.AnalystData
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo

/**
 * Builds and shows the return onboarding notification.
 */
open class NotificationBuilder(
    private val context: Context,
    private val info: ReturnNotificationInfo,
    private val channelInfo: ReturnNotificationChannelInfo,
) : AnalystDataProvider {

    /**
     * This is not a pure getter: every call posts the notification, replacing an earlier one
     * because the id is fixed. The returned text is title and text joined by one space, so "Hi"
     * and "Come back" give "Hi Come back".
     */
    override fun getAnalystData(): AnalystData {
        val notificationId = 764255812
        val notification = buildNotification()
        getNotificationManager().notify(notificationId, notification.build())
        return AnalystData(
            text = "${info.title} ${info.text}",
            picture = resolveIconName(),
            pushId = "764255812",
        )
    }

    protected fun getNotificationManager() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Open so subclasses can extend the builder. Calling it also creates or replaces the channel
     * as a side effect.
     */
    open fun buildNotification(): NotificationCompat.Builder {
        ensureChannel(channelInfo)
        // A custom sound replaces the default one, so only vibration and lights stay default
        val defaults = if (channelInfo.soundRawRes != null) {
            NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
        } else {
            NotificationCompat.DEFAULT_ALL
        }
        return NotificationCompat.Builder(context, channelInfo.channelId)
            .setDefaults(defaults)
            .setSmallIcon(info.smallIconResId)
            .setContentTitle(info.title)
            .setContentText(info.text)
            .setContentIntent(createPendingIntent())
            .setAutoCancel(true)
            .apply {
                // Color and sound are set only when present; a null color leaves the system
                // default.
                info.color?.let { setColor(it) }
                channelInfo.soundRawRes?.let { sound ->
                    setSound(context.getRawUri(sound))
                }
            }
    }

    /**
     * Channels exist only from API 26, so older versions return at once. A channel is matched by
     * display name. The same name with a different id is deleted and recreated under the new id,
     * the same name with the same id is left as it is, and no match creates a new channel.
     */
    private fun ensureChannel(channelInfo: ReturnNotificationChannelInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val existing = getNotificationManager().notificationChannels.firstOrNull { channel ->
            channel.name == channelInfo.name
        }

        if (existing != null) {
            if (existing.id != channelInfo.channelId) {
                getNotificationManager().deleteNotificationChannel(existing.id)
                createChannel(channelInfo)
            }
        } else {
            createChannel(channelInfo)
        }
    }

    /**
     * From API 26 the sound is taken from the channel rather than from the builder, so it is
     * attached here with notification sonification attributes.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(channelInfo: ReturnNotificationChannelInfo) {
        getNotificationManager().createNotificationChannel(
            NotificationChannel(channelInfo.channelId, channelInfo.name, NotificationManager.IMPORTANCE_DEFAULT)
            .apply {
                description = channelInfo.description
                channelInfo.soundRawRes?.let { sound ->
                    setSound(
                        context.getRawUri(sound),
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build(),
                    )
                }
            },
        )
    }

    /**
     * FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
     * extras always match this notification. From API 31 a tap opens
     * ReturnOnboardingNotificationActivity directly; below that it sends a broadcast to
     * ReturnOnboardingSchedulerCompleteReceiver.
     */
    private fun createPendingIntent(): PendingIntent {
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or NotificationFlags.immutableFlag
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                764255812,
                createIntent(ReturnOnboardingNotificationActivity::class.java),
                flags,
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                764255812,
                createIntent(ReturnOnboardingSchedulerCompleteReceiver::class.java),
                flags,
            )
        }
    }

    /**
     * Returns the resource entry name of the small icon, or an empty string when the id does not
     * resolve.
     */
    private fun resolveIconName(): String {
        return try {
            context.resources.getResourceEntryName(info.smallIconResId)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    private fun createIntent(pendingIntentClass: Class<out Any>): Intent {
        return Intent(context, pendingIntentClass).apply {
            val soundUri = channelInfo.soundRawRes?.let(context::getRawUri)
            putExtra("msgExtra", "${info.title} ${info.text}")
            putExtra("soundExtra", soundUri?.toString() ?: "")
            putExtra("pictureExtra", resolveIconName())
            putExtra("idExtra", "764255812")
        }
    }
}
