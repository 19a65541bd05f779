/*
 * Checks that a subscription-cancel push, handed to the app's messaging service while the app is
 * running, posts exactly one notification, and that tapping it leads to the unsubscribed offer
 * screen. The app is taken past consent and the splash first. The push data then goes straight
 * into the service, and the notification's content intent is sent to drive the navigation that
 * follows.
 */
package com.dradario.util

import android.app.NotificationManager
import android.content.Context
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Come back" offer: a cancel push to the running app posts the offer; its tap opens the unsubscribed offer screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UnsubscribedOfferPushTest {

    @Test
    fun aCancelPushPostsTheOfferAndItsTapOpensTheOfferScreen() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The push must reach an app that is already past its start-up screens, so the test waits
        // until the current screen's class name no longer starts with "Splash".
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity)?.javaClass?.simpleName?.startsWith("Splash") == false }

        // Robolectric builds and creates the service so its onCreate runs, and the message is
        // passed directly to onMessageReceived instead of arriving as a broadcast.
        Robolectric.buildService(DrumFcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "user_canceled_subscription").build())

        // single() fails the test if no notification, or more than one, was posted.
        val posted = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(activity.getString(R.string.unsubscribed_offer_notification_title), shadowOf(posted).contentTitle)
        posted.contentIntent.send()
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is UnsubscribedOfferFragment }
        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is UnsubscribedOfferFragment)
    }
}
