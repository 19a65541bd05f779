/*
 * Decides on each alarm broadcast whether to reschedule or to post the daily reward notification,
 * using two preference stores built from the application context. The boot path reuses the saved
 * push time and returns early. Any other broadcast shows the notification only when isRewardDue
 * passes, and it sets isOpenOnPush before posting.
 */
package com.dradario.realdrum.features.dailyrewards

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ads.AppPreferences
import app.ads.SessionStore
import app.rewards.DailyRewardsPreferencesSource
import app.songs.DailyRewardsPrefs
import com.dradario.realdrum2free.R
import notifications.NotificationScheduler
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Receives the daily rewards alarm: after a device boot it schedules the alarm again,
 * otherwise it shows the daily reward notification when one is due.
 */
class DailyRewardsAlarmReceiver : BroadcastReceiver() {

    private lateinit var dailyRewardsPrefs: DailyRewardsPreferencesSource
    private lateinit var appPrefs: AppPreferences

    /**
     * A null context returns at once. The preference fields are rebuilt on every broadcast before
     * either path reads them.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        dailyRewardsPrefs = DailyRewardsPrefs(context.applicationContext)
        appPrefs = SessionStore(context.applicationContext)

        intent?.action?.let { action ->
            if (action == Intent.ACTION_BOOT_COMPLETED) {
                val time = dailyRewardsPrefs.pushTime
                DailyRewardsHelper.scheduleAlarm(context.applicationContext, time)
                return
            }
        }

        if (isRewardDue(context)) {
            dailyRewardsPrefs.isOpenOnPush = true
            NotificationScheduler.showDailyRewardNotification(
                    context, dailyRewardsPrefs.pushTitle, R.drawable.ic_stat_onesignal_default)
        }
    }

    /**
     * True only when the last show time falls on a different calendar day (the year or day-of-year
     * differs) and at least 12 whole hours have passed since sessionTime. For example, shown
     * yesterday with a session 13 hours old gives true, and 11 hours gives false.
     */
    private fun isRewardDue(context: Context?) = context?.run {
        val lastRewardAt = dailyRewardsPrefs.showTime
        val now = System.currentTimeMillis()
        val appAt = now - appPrefs.sessionTime
        val lastRewardCalendar = Calendar.getInstance().apply {
            timeInMillis = lastRewardAt
        }
        val nowCalendar = Calendar.getInstance()
        // Truncates to whole hours, so 11 hours 59 minutes still counts as 11.
        val millisSinceAppStart = TimeUnit.MILLISECONDS.toHours(appAt)

        (lastRewardCalendar[Calendar.YEAR] != nowCalendar[Calendar.YEAR] ||
                lastRewardCalendar[Calendar.DAY_OF_YEAR] != nowCalendar[Calendar.DAY_OF_YEAR]) &&
                millisSinceAppStart >= MILLIS_SINCE_BOOT_TO_SHOW_REWARD_NOTIFICATION
    } ?: false

    companion object {
        private const val MILLIS_SINCE_BOOT_TO_SHOW_REWARD_NOTIFICATION = 12L // hours
    }
}
