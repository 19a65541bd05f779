/*
 * A free, returning user starts the app with a promo config served by PromoConfigServer, with no
 * campaign and a special_offer feature turned on. After consent the start must open
 * SpecialOfferFragment showing the served switch and button texts. Tapping close must lead to
 * SongListFragment and store the closed flag in IntegrationPreferences. The server is set up once
 * in the companion, and its URL goes into the promo.config.url property before the app starts.
 */
package specialoffer

import android.view.View
import android.widget.TextView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.integration.features.specialoffer.SpecialOfferFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import di.IntegrationPreferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/** Special offer: with the served offer enabled, a free user's start shows it; closing it is stored and goes on home. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SpecialOfferFromStartTest {

    @Test
    fun theServedSpecialOfferShowsAtTheStartAndClosingItGoesHome() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SpecialOfferFragment }
        val offer = AppLauncher.currentScreen(activity)
        // The message names the screen that showed instead, if the wait above ran out.
        assertTrue("on ${offer?.javaClass?.simpleName}", offer is SpecialOfferFragment)
        val texts = { listOf(R.id.tvSpecialOfferSwitch, R.id.bSpecialOffer).map { offer!!.requireView().findViewById<TextView>(it).text.toString() } }
        // The texts may be set after the fragment is already on screen, so this waits for them
        // before the assertion.
        AppLauncher.waitUntil(activity, 5) { texts() == listOf("Free trial", "Try it") }
        assertEquals(listOf("Free trial", "Try it"), texts())

        offer!!.requireView().findViewById<View>(R.id.ibSpecialOfferClose).performClick()
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        assertTrue(AppLauncher.currentScreen(activity) is SongListFragment)
        // A new IntegrationPreferences on the same application reads the flag that closing the
        // offer stored.
        assertEquals(true, IntegrationPreferences(activity.application).getWasSpecialOfferClosed())
    }

    companion object {
        /**
         * The first argument, empty, leaves the config with no campaign; the second begins with a
         * comma, so launchConfig splices it into the JSON after other entries.
         */
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig("", """, "special_offer": {"enable": true,
            "product_id": "sub.special", "price_text": "Then %s a week", "button_text": "Try it", "switch_text": "Free trial",
            "purchase_screen_id": "special_1"}"""))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
