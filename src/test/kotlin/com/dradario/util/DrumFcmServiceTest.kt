package com.dradario.util

import android.app.Application
import app.fcmpush.PushHandlerProvider
import app.logging.EventLogger
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The application's pushHandler role (DrumApplication implements PushHandlerProvider). */
class PushHandlerApp : Application(), PushHandlerProvider {
    val logged = mutableListOf<Pair<String, Map<String, String>>>()
    override val pushHandler = object : EventLogger {
        override fun log(eventName: String, params: Map<String, String>) { logged += eventName to params }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = PushHandlerApp::class)
class DrumFcmServiceTest {

    @Test
    fun subscriptionAnalyticsPushIsForwardedToTheReceiverAndLoggedByTheAppPushHandler() {
        val service = Robolectric.buildService(DrumFcmService::class.java).get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "ua_events_trial_converted").addData("value", "9.99").build())
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "marketing").build())
        ShadowLooper.idleMainLooper()

        val app = service.application as PushHandlerApp
        assertEquals(listOf("ua_events_trial_converted" to mapOf("value" to "9.99")), app.logged)
    }
}
