/*
 * Serves a promo config tagged v1, with one notification campaign using the alert template on the
 * launch event. It starts the app and waits for the alert to show. It then checks the title and
 * message, and that the ETag v1 was stored for the locale en.
 */
package app.rx

import android.app.Dialog
import android.widget.TextView
import com.dradario.realdrum.launch.AppLauncher
import net.norbenix.EtagStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import promo2.PromoConfigServer

/** Promos from the start: the served campaign on the app's launch event shows its dialog; the config's ETag is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConfigEventTrackerTest {

    @Test
    fun theLaunchEventOfAServedCampaignShowsItsPromoDialog() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        var dialog: Dialog? = null
        // Keeps only a showing dialog that has a message view, so dialogs without one are skipped.
        // The match is saved in dialog for the asserts below.
        AppLauncher.waitUntil(activity) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }.also { dialog = it } != null }

        // The title is read through the appcompat alert title id, not the platform one.
        assertEquals("New songs", dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString())
        assertEquals("Ten new songs are in", dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        // The stored ETag equals the tag the server was created with.
        assertEquals("v1", EtagStore(activity).getEtag("en"))
    }

    companion object {
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("notification",
            """"promo_template":{"id":"alert","name":"","slug":""}""")))

        /**
         * Set before the first app start in this class, because the app reads the config URL from
         * it.
         */
        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            // Cleared before the server closes, so later test classes don't point at a closed
            // server.
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
