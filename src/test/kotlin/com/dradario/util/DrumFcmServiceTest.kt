package com.dradario.util

import com.dradario.realdrum.launch.AppLauncher
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Push receiver: a subscription-analytics push to the app's FirebaseMessagingService is logged by the app's push handler. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DrumFcmServiceTest {

    private fun pushEvents() = ShadowLog.getLogsForTag("InhouseAnalyst").map { it.msg.substringAfter("] ") }.filter { it.startsWith("ua_events_") }

    @Test
    fun aSubscriptionAnalyticsPushReachesTheTrackersAndOtherPushesDoNot() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity)?.javaClass?.simpleName?.startsWith("Splash") == false }

        // Android hands each push to the manifest's messaging service.
        val service = Robolectric.buildService(DrumFcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "ua_events_trial_converted").addData("value", "9.99").build())
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "marketing").build())
        AppLauncher.waitUntil(activity, 3) { pushEvents().isNotEmpty() }

        assertEquals(listOf("ua_events_trial_converted {value=9.99, session=1}"), pushEvents())
    }
}
