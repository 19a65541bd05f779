/*
 * Drives the app from its start to the home screen and presses back. It expects the exit dialog to
 * promote the first served app, and a tap on the dialog's banner to send one tracking request and
 * open the store page. A LocalServer in the companion serves the promo config and the tracking
 * path. Its URLs reach the app through system properties, which are set before the class's tests
 * and cleared after them. Each step polls with AppLauncher.waitUntil, with a limit of 10 for the
 * dialog and for the started activity.
 */
package app.ads

import android.content.Intent
import android.widget.ImageView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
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
import org.robolectric.shadows.ShadowDialog

/** Back on the home screen asks before leaving, promoting the served app; a tap on its banner opens its store page. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ExitDialogTest {

    @Test
    fun backOnTheHomeScreenShowsTheExitDialogWithTheServedAppAndItsBannerOpensTheStore() {
        val app = RuntimeEnvironment.getApplication()
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }

        activity.onBackPressed()
        // This is a lambda rather than a value, so each poll looks up the latest dialog again and
        // counts it only while it is showing.
        val banner = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ImageView>(R.id.exitDialogImageView) }
        AppLauncher.waitUntil(activity, 10) { banner() != null }
        banner()!!.performClick()
        AppLauncher.waitUntil(activity, 10) { shadowOf(app).peekNextStartedActivity() != null }

        // The served list's first app that is not installed is the one promoted.
        val click = server.requests.single { it.startsWith("/track/") }
        // The single tracking request must carry the cross_promo pid, a c parameter and the popups
        // adset.
        assertTrue(click, click.startsWith("/track/com.dradario.guitar?pid=cross_promo&c=") && click.contains("&af_adset=popups"))
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.dradario.guitar", store.action to store.dataString)
        // The banner tap is expected to finish the activity as well as open the store.
        assertTrue(activity.isFinishing)
    }

    companion object {
        /**
         * Built when the class loads, so its URLs exist before serve copies them into the
         * properties.
         */
        private val server = LocalServer(mapOf("/config" to LocalServer.config(
            """"exit_dialog": {"apps": [{"app_id": "com.dradario.guitar"}, {"app_id": "com.dradario.guitar.game.player"}]}"""),
            "/track/com.dradario.guitar" to ""))

        @BeforeClass @JvmStatic
        fun serve() {
            System.setProperty("promo.config.url", server.url("/config"))
            System.setProperty("promo.tracking.url", server.url("/track"))
        }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); System.clearProperty("promo.tracking.url"); server.close() }
    }
}
