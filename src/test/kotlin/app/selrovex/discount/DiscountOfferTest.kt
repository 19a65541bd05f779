/*
 * Drives the app from a returning user's home song list to the discount offer and back, with the
 * offer's content taken from a local promo config server. The companion starts that server when
 * the class loads. serveConfig points the app at it through the "promo.config.url" property before
 * the test launches the app. stop clears the property and closes the server after the class's
 * tests. Each screen change is awaited with AppLauncher.waitUntil before its views are read or
 * clicked.
 */
package app.selrovex.discount

import android.view.View
import android.widget.TextView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.integration.features.selrovex.discount.view.DiscountOfferFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/** Discount offer from the home screen: its button opens the offer with the served discount; the cross goes back home. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DiscountOfferTest {

    @Test
    fun theHomeDiscountButtonOpensTheServedOfferAndItsCrossGoesBackHome() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        val home = AppLauncher.currentScreen(activity)!!
        val button = home.requireView().findViewById<View>(R.id.lottie_discount_offer)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is DiscountOfferFragment }
        val offer = AppLauncher.currentScreen(activity)
        assertTrue("on ${offer?.javaClass?.simpleName}", offer is DiscountOfferFragment)
        // The offer's labels are read only after the percent label shows the served "40%", so the
        // next assertion does not see the layout's text before the served values are set.
        AppLauncher.waitUntil(activity, 5) { offer!!.requireView().findViewById<TextView>(R.id.tv_percents).text == "40%" }
        assertEquals(listOf("40%", "Save now"), listOf(R.id.tv_percents, R.id.btn_buy).map { offer!!.requireView().findViewById<TextView>(it).text.toString() })

        offer!!.requireView().findViewById<View>(R.id.iv_cross).performClick()
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        assertTrue(AppLauncher.currentScreen(activity) is SongListFragment)
    }

    companion object {
        /**
         * The served discount_offer holds the "40%" discount and the "Save now" button text that
         * the assertions expect. Its subscription and screen ids are not checked here.
         */
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig("", """, "discount_offer": {"expired_subscription_id": "sub.old",
            "new_subscription_id": "sub.new", "new_subscription_period": "month", "button_text": "Save now", "discount": "40%",
            "purchase_screen_id": "disc_1"}"""))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
