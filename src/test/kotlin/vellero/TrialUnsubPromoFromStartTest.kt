/*
 * A push with pushType user_canceled_subscription is delivered to DrumFcmService before the app
 * starts. The next start, after consent, must open TrialUnsubPromoFragment first. Its buy button
 * must then show the button_text of the trial_unsub_promo feature in the config served by
 * PromoConfigServer. The companion puts the server's URL into promo.config.url before the app
 * starts and clears it and stops the server after the class.
 */
package vellero

import android.widget.Button
import com.dradario.integration.features.vellero.TrialUnsubPromoFragment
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
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/** Trial-unsubscribed promo: after a cancel push, the next start shows it first, with the served promo's button. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TrialUnsubPromoFromStartTest {

    @Test
    fun afterACancelPushTheStartOpensTheTrialUnsubscribedPromo() {
        // The service is created under Robolectric and given the push directly, before
        // AppLauncher.start, so whatever it stores is in place when the app starts.
        Robolectric.buildService(DrumFcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("pushType", "user_canceled_subscription").build())

        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is TrialUnsubPromoFragment }
        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is TrialUnsubPromoFragment)
        // The label comes from the served config and can arrive after the fragment shows, so this
        // waits for it.
        AppLauncher.waitUntil(activity, 5) { screen!!.requireView().findViewById<Button>(R.id.btn_buy).text == "Come back for 50% off" }
        assertEquals("Come back for 50% off", screen!!.requireView().findViewById<Button>(R.id.btn_buy).text.toString())
    }

    companion object {
        /**
         * Empty first argument: no campaign; the trial_unsub_promo entry is spliced into the
         * config after other entries.
         */
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig("", """, "trial_unsub_promo": {"subscription_id": "sub.back",
            "button_text": "Come back for 50% off", "price_text": "then %s a month", "purchase_screen_id": "unsub_promo"}"""))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
