package app.screen

import android.app.Dialog
import android.widget.TextView
import app.welvarix.HeadlessGame
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import promo2.PromoConfigServer
import java.util.concurrent.TimeUnit

/**
 * Free play from the app's start: the launcher's "Solo" shortcut (Screen2.SOLO) opens SoloFragment, whose game loads the kits
 * (data/data_all.json, data/style.json) and their sounds (data/style_sound.json) on the LoadingScreen, then
 * shows the current kit's pads on the PlayScreen; a tap on a pad plays that pad's sound of that kit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FreePlayTest {

    @Test
    fun soloShowsTheKitWhosePadsPlayTheirSounds() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            assertEquals("Rock kit", game.onGameThread { game.game.inputHandler.currentKit.name })
            // The kit's mask is the snare's colour zone all over.
            game.tap(568f, 320f)
            assertEquals("rock_snare.ogg 1.0", game.played.poll(5, TimeUnit.SECONDS))
        } finally {
            game.stop()
        }
    }

    @Test
    fun aCampaignOnTheScreenTransitionEventShowsItsAlertAsFreePlayOpens() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            var dialog: Dialog? = null
            AppLauncher.waitUntil(activity) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }.also { dialog = it } != null }
            assertEquals("Ten new songs are in", dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString())
        } finally {
            game.stop()
        }
    }

    companion object {
        /** A served alert campaign on the game's screen transition event (onScreenTransition). */
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("notification",
            """"promo_template":{"id":"alert","name":"","slug":""}"""), event = "onScreenTransition"))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
