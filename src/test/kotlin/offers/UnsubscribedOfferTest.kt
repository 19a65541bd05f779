/*
 * Runs the app from its start with a promo config whose features carry an unsubscribed_offer. It
 * then delivers a push message through DrumFcmService and sends the content intent of the one
 * notification that results. Order matters: the home screen must be up before the push arrives.
 * The offer's button text is filled in after the screen opens, so the test waits for it. Closing
 * the offer is expected to lead back to SongListFragment.
 */
package offers

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Button
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.dradario.util.DrumFcmService
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/** Unsubscribed offer from its notification: the screen shows the served offer; closing it goes on to the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UnsubscribedOfferTest {

    @Test
    fun theOfferNotificationOpensTheServedOfferAndClosingItGoesHome() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        // Robolectric builds and creates the messaging service. The message carries only the
        // pushType entry "user_canceled_subscription". single() fails the test if zero
        // notifications or several are posted.
        Robolectric.buildService(DrumFcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "user_canceled_subscription").build())
        (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { shadowOf(it).allNotifications.single() }
            .contentIntent.send()

        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is UnsubscribedOfferFragment }
        val offer = AppLauncher.currentScreen(activity)
        // On failure, the message names the screen that is actually shown.
        assertTrue("on ${offer?.javaClass?.simpleName}", offer is UnsubscribedOfferFragment)
        val buy = offer!!.requireView().findViewById<Button>(R.id.bUnsubscribedOffer)
        // The text comes from the served button_text and may be set after the view exists, hence
        // the wait before asserting.
        AppLauncher.waitUntil(activity, 5) { buy.text == "Come back" }
        assertEquals("Come back", buy.text.toString())

        offer.requireView().findViewById<View>(R.id.ibUnsubscribedOfferClose).performClick()
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        assertTrue(AppLauncher.currentScreen(activity) is SongListFragment)
    }

    companion object {
        /**
         * launchConfig places features right after privacy_settings inside the features object, so
         * the extra member must begin with a comma. No campaigns are served.
         */
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig("", """, "unsubscribed_offer": {"product_id": "sub.comeback",
            "price_text": "Then %s a month", "policy_text": "Cancel any time", "button_text": "Come back", "purchase_screen_id": "unsub_1"}"""))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
