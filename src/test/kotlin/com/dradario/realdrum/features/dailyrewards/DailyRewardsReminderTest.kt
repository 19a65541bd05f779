package com.dradario.realdrum.features.dailyrewards

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.ads.SessionStore
import app.songs.DailyRewardsPrefs
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum.root.RootActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo2.PromoConfigServer
import java.util.Calendar

/** Daily reminder from the app's start: the served push time sets the alarm; when it fires, the push title is posted. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DailyRewardsReminderTest {

    @Test
    fun theAppSchedulesTheServedPushTimeAndTheAlarmPostsTheReminder() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val prefs = DailyRewardsPrefs(app)
        // The promo config loads as the first activity is created; the feature then sets the alarm.
        val activity = AppLauncher.start()
        AppLauncher.waitUntil(activity) { prefs.pushTime == "19:30" && alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(19 to 30, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])

        // Last reward two days ago, app last opened 13 hours ago: the reminder is due when the alarm fires.
        prefs.showTime = System.currentTimeMillis() - 48 * 3_600_000L
        SessionStore(app).sessionTime = System.currentTimeMillis() - 13 * 3_600_000L
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Your drums miss you", shadowOf(posted).contentTitle)
        assertEquals(RootActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // The receiver marks the reward as announced by the push.
        assertTrue(prefs.isOpenOnPush)
    }

    companion object {
        private val server = PromoConfigServer("daily")

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
