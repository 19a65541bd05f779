/*
 * Schedules, cancels and posts the app's local notifications. scheduleDaily and cancelReminder
 * work on one broadcast receiver and rebuild the same PendingIntent with request code 100. That
 * lets the cancel match the alarm the schedule set, and each call also enables or disables the
 * receiver component. initChannel should run before the show methods: it creates the channel and
 * sets the custom sound URI that showDailyRewardNotification reads. The notifications use ids 100
 * and 101, so each kind replaces only its own earlier notification.
 */
package notifications

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkBuilder
import com.dradario.realdrum.root.RootActivity
import com.dradario.realdrum2free.R
import lifecycle.Screen2
import notification.NotificationData
import java.util.Calendar

object NotificationScheduler {
    private const val CHANNEL_ID = "com.dradario.realdrum.DAILY_REWARDS_CHANNEL"

    @JvmStatic
    fun cancelReminder(context: Context, receiver: Class<*>) {
        // Disabling the receiver component stops it from receiving broadcasts; DONT_KILL_APP keeps
        // the app process alive while the setting changes.
        val componentName = ComponentName(context, receiver)
        val pm = context.packageManager
        pm.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        val intent = Intent(context, receiver)
        // An equal intent and request code make this match the PendingIntent created in
        // scheduleDaily, which AlarmManager.cancel needs to find the alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
        // Cancelling the PendingIntent itself removes it from the system, so a later getBroadcast
        // creates a fresh one.
        pendingIntent.cancel()
    }

    @JvmStatic
    fun scheduleDaily(context: Context, receiver: Class<*>, hourOfDay: Int, minuteOfHour: Int) {
        val currentDate = Calendar.getInstance()
        val dueDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minuteOfHour)
            set(Calendar.SECOND, 0)
        }

        // Clears any earlier alarm and disables the receiver first; the component is re-enabled
        // below, so calling this again just replaces the schedule.
        cancelReminder(context, receiver)

        // Move to the next day if the time has already passed today
        if (dueDate.before(currentDate)) {
            // Example: at 21:30 with hourOfDay 20 and minuteOfHour 0, dueDate is today at
            // 20:00:00, which is before now, so it moves to tomorrow at 20:00.
            dueDate.add(Calendar.DAY_OF_MONTH, 1)
        }

        val componentName = ComponentName(context, receiver)
        val pm = context.packageManager
        pm.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )

        val intent = Intent(context, receiver)
        val pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP fires on wall-clock time and wakes the device, and the repeat comes about
        // once a day; being inexact, the system may shift delivery to batch alarms.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, dueDate.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }

    @JvmStatic
    fun showDailyRewardNotification(context: Context, message: String?, smallIcon: Int) {
        val notificationIntent = Intent()
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        val intent = Intent(context, RootActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and NEW_TASK is needed to start
        // RootActivity from a context that may not be an activity.
        val pIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // On Android O and later the channel's sound overrides setSound here. The builder sound
        // matters only below O, and only if initChannel has already set customSoundUri.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(message)
            .setAutoCancel(true)
            .setSmallIcon(smallIcon)
            .setContentIntent(pIntent)
            .also { customSoundUri?.let { sound -> it.setSound(sound) } }

        val nm: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Id 100 makes a new daily reward notification replace the previous one; nothing is posted
        // if the service lookup returns no NotificationManager.
        nm?.notify(100, builder.build())
    }

    private val pendingIntentFlags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE

    // notification sound
    private var customSoundUri: Uri? = null

    fun initChannel(context: Context) {
        // Points at the bundled raw sound through an android.resource URI built from the package
        // name and resource id.
        customSoundUri = "android.resource://${context.packageName}/${R.raw.notification_sound}".toUri()
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        createChannel(notificationManager, CHANNEL_ID, context.getString(R.string.drum_app_name), customSoundUri!!)
    }

    private fun createChannel(notificationManager: NotificationManagerCompat, id: String, name: String, customSoundUri: Uri) {
        // Notification channels exist only from Android O, so older versions return here and rely
        // on per-notification settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
        val audioAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        channel.setSound(customSoundUri, audioAttr)
        // Once a channel exists, recreating it does not change its sound, so a different sound
        // needs a new channel id.
        notificationManager.createNotificationChannel(channel)
    }

    fun showUnsubscribedOffer(context: Context) {
        val title = context.getString(R.string.unsubscribed_offer_notification_title)
        val body = context.getString(R.string.unsubscribed_offer_notification_text)
        // Builds a deep link into the navigation graph at the splash destination, passing the
        // offer details as arguments.
        val materialHomeScreenScreen = NavDeepLinkBuilder(context).setGraph(R.navigation.nav_graph).setDestination(R.id.splashFragment).apply {
            setArguments(Bundle(7).apply {
                putString("notificationDestination", Screen2.UNSUBSCRIBED_OFFER.label)
                // The text joins title and body with a newline, and the picture is passed as the
                // icon's resource entry name rather than its numeric id.
                putString("notificationText", "%s\n%s".format(title, body))
                putString("notificationPicture", context.getResources().getResourceEntryName(R.drawable.ic_stat_onesignal_default))
                putString("notificationId", "101")
                putString("notificationType", NotificationData.Source.SERVER.analyticsName)
                putString("notificationFlow", "unsubscribe")
                putBoolean("unsubscribedOfferNotification", true)
            })
        }.createPendingIntent()
        // Id 101 keeps this apart from the daily reward notification; posting again replaces the
        // earlier offer, and setOnlyAlertOnce stops it from alerting a second time.
        NotificationManagerCompat.from(context).notify(
            101, NotificationCompat.Builder(
                context, CHANNEL_ID
            ).setContentTitle(title).setContentText(body).setSmallIcon(
                R.drawable.ic_stat_onesignal_default
            ).setDefaults(-1).setPriority(1).setContentIntent(
                materialHomeScreenScreen!!
            ).setOnlyAlertOnce(true).setAutoCancel(true).build()
        )
    }
}
