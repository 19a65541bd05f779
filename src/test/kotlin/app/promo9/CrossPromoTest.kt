/*
 * Serves a more_apps feature listing one app, plus a tracking endpoint, and drives the More apps
 * screen reached from the home drawer. openMoreApps is the shared path through the app. It sets a
 * returning user, starts the app, waits for the served feature, accepts consent and waits for the
 * home list. It then opens the drawer's More apps and measures and lays out the list by hand, so
 * its child views exist. One test taps the card and checks the tracking request and the store
 * intent; the other counts the cards a wide row holds.
 */
package app.promo9

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.DrawerFromStartTest
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.dradario.moreapps.model.entity.MoreAppsFeature
import moreapps.LocalServer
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

/** Cross-promo: a tap on an app that is not installed reports the click to the tracking link, then opens its store page. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CrossPromoTest {

    @Test
    fun aTapOnAnAppNotInstalledIsTrackedAndOpensItsStorePage() {
        val app = RuntimeEnvironment.getApplication()
        val (activity, list) = openMoreApps(480, 800)
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == 0 }.performClick()
        // Once any activity has started, the click must already be in the server's request log.
        AppLauncher.waitUntil(activity, 10) { shadowOf(app).peekNextStartedActivity() != null }

        // single fails if the click was reported zero times or more than once.
        val click = server.requests.single { it.startsWith("/track/") }
        // The value after c= is not pinned. The ad set, the card name card_1 for adapter position
        // 0, and the site id equal to this app's package are.
        assertTrue(click, click.startsWith("/track/com.example.piano?pid=cross_promo&c=") &&
            click.contains("&af_adset=more_apps&af_ad=card_1&af_siteid=${app.packageName}"))
        val store = shadowOf(app).nextStartedActivity
        // A view intent on the market details URI built from the app_id.
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.example.piano", store.action to store.dataString)
    }

    @Test
    fun theOneAppFillsAWideRowWithItsCard() {
        // On a 1080 px row the layout starts two cards left of the centred one: with one app, its card stands there too.
        val (_, list) = openMoreApps(1080, 1920)
        // Both children of the laid-out row carry the one app's title.
        assertEquals(List(2) { "Real Piano" }, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvAppTitle).text.toString() })
    }

    /** Starts the app as a returning user, opens More apps from the home drawer and lays its list out at the given size. */
    private fun openMoreApps(width: Int, height: Int): Pair<Activity, RecyclerView> {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        // Waits, through the server, for the more_apps feature read as MoreAppsFeature before
        // going on.
        server.awaitFeature(activity, "more_apps", MoreAppsFeature::class.java)
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        // Reuses the drawer test's helper, so the screen is reached the way a user would reach it.
        DrawerFromStartTest.openMoreApps(activity)
        val list = AppLauncher.currentScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvApps)
        // A RecyclerView creates no children until measured and laid out. 0 as a measure spec is
        // UNSPECIFIED, and layout then fixes the size to width by height.
        list.measure(0, 0); list.layout(0, 0, width, height)
        return activity to list
    }

    companion object {
        /**
         * One active app with app_id com.example.piano. Its tracking path is served as well, so
         * the click request is logged.
         */
        private val server = LocalServer(mapOf("/config" to LocalServer.config(""""more_apps": {
            "screen_title": "More apps", "show_back_button": true, "hide_installed_apps": false, "move_installed_to_end": true, "max_app_shown": 5,
            "apps": [{"app_name": "piano", "title": "Real Piano", "app_description": "", "icon_image_url": "", "back_port_image_url": "", "back_land_image_url": "", "app_id": "com.example.piano", "hide_free_ribbon": false, "free": true, "new": false, "product_id": "", "link_to_app": "", "active": true}]}"""),
            "/track/com.example.piano" to ""))

        @BeforeClass @JvmStatic
        fun serve() {
            System.setProperty("promo.config.url", server.url("/config"))
            // The click request appends /com.example.piano and its query to this base, as the
            // first test expects.
            System.setProperty("promo.tracking.url", server.url("/track"))
        }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); System.clearProperty("promo.tracking.url"); server.close() }
    }
}
