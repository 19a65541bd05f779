package promo.dialog

import android.view.View
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.PromoConfigServer
import com.dradario.realdrum2free.R

/** Limited-time offer from the start: the served custom campaign of the song book shows the offer dialog; watching asks for the reward video, and a video that does not come counts a failed attempt. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LimitedOfferDialogTest {

    @Test
    fun theSongBookCampaignShowsTheLimitedOfferDialog() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is LimitedOfferDialog }
        val dialog = AppLauncher.currentScreen(activity)
        assertTrue("on ${dialog?.javaClass?.simpleName}", dialog is LimitedOfferDialog)
        val prefs = LimitedOfferPrefs(activity)
        // The campaign's songsCount is the offer's limit.
        assertEquals(4, prefs.maxSongsCount)

        dialog!!.requireView().findViewById<View>(R.id.dialog_unlock_watch).performClick()
        AppLauncher.waitUntil(activity, 40) { prefs.isOfferActive || prefs.attemptCount > 0 }
        // No ad fills offline (the AppLovin SDK runs unconnected): the failed video counts an attempt, the offer stays off.
        assertEquals(listOf(1, false), listOf(prefs.attemptCount, prefs.isOfferActive))
        assertTrue(AppLauncher.currentScreen(activity) !is LimitedOfferDialog)
    }

    companion object {
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("custom",
            """"custom_type":"unlock_by_reward_promo_song_book","custom_params":{"songsCount":4,"failCount":2}""")))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
