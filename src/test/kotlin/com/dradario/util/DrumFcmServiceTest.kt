package com.dradario.util

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Push receiver: a subscription-analytics push that Android delivers to the app is logged by the app's push handler. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DrumFcmServiceTest {

    private fun pushEvents() = ShadowLog.getLogsForTag("InhouseAnalyst").map { it.msg.substringAfter("] ") }.filter { it.startsWith("ua_events_") }

    @Test
    fun aSubscriptionAnalyticsPushReachesTheTrackersAndOtherPushesDoNot() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity)?.javaClass?.simpleName?.startsWith("Splash") == false }
        val app = activity.application

        // Android's part: a bind to the app's messaging event service gets the manifest's service for it.
        val bind = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(bind, 0)!!.serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<out Service>, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, name), service.onBind(bind))

        // Each push comes as the c2dm RECEIVE broadcast to the app, its data as extras.
        fun push(id: String, vararg data: Pair<String, String>) = app.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("from", "sender@fcm").putExtra("google.message_id", id)
                .apply { data.forEach { (key, value) -> putExtra(key, value) } })
        push("1", "pushType" to "ua_events_trial_converted", "value" to "9.99")
        push("2", "pushType" to "marketing")
        AppLauncher.waitUntil(activity, 5) { pushEvents().isNotEmpty() }

        assertEquals(listOf("ua_events_trial_converted {value=9.99, session=1}"), pushEvents())
    }
}
