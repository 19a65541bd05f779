package app.ui

import app.carousel.ListCarousel
import app.screen.PlayScreen
import app.welvarix.HeadlessGame
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import widgets2.ThreeButtonBar
import java.util.concurrent.TimeUnit

/**
 * In-game settings from the app's start: free play's settings button opens the SettingsScreen, whose kit
 * carousel lists the kits of data/data_all.json. Centring another kit stores it as the player's kit (the game's
 * preferences) and previews its sounds, unless it is locked; picking it goes back to free play, which reads the stored kit back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GameSettingsTest {

    @Test
    fun aKitPickedInTheSettingsCarouselIsStoredAndPlayedInFreePlay() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            // The toolbar's middle button: settings.
            game.tap(game.find<ThreeButtonBar>().children[3])
            assertTrue(game.waitUntil { game.game.currentScreen is SettingsScreen })
            // The screen opens with a preview of the current kit (1.4 s), heard out first.
            Thread.sleep(2000)
            game.played.clear()

            val jazz = game.find<ListCarousel.ListCell> { it.entry.name == "Jazz kit" }
            game.tap(jazz)
            // Centred: the kit is stored, and its sounds are previewed.
            val preview = List(5) { game.played.poll(5, TimeUnit.SECONDS) }
            assertEquals(listOf("jazz_kick", "jazz_snare", "jazz_hihat", "jazz_hihat", "jazz_snare").map { "$it.ogg 1.0" }, preview)
            assertEquals(1, activity.getSharedPreferences(game.game.title, 0).getInt("sets_instrument", -1))

            // The next kit, Dance, is locked (the settings unlock only the first two kits): centred, it stays out of
            // play, neither stored as the player's kit nor previewed.
            val dance = game.find<ListCarousel.ListCell> { it.entry.name == "Dance kit" }
            assertTrue(game.waitUntil { dance.isVisible })
            game.tap(dance)
            assertTrue(game.waitUntil {
                game.actors(game.game.currentScreen.stage.root).any { it is Label && it.isVisible && it.text.toString() == "Dance kit" } })
            assertNull(game.played.poll(3, TimeUnit.SECONDS))
            assertEquals(1, activity.getSharedPreferences(game.game.title, 0).getInt("sets_instrument", -1))

            // Back on the Jazz kit (previewed again, heard out).
            game.tap(jazz)
            Thread.sleep(2000)
            game.played.clear()

            // A tap on the centred kit picks it: back to free play, on that kit.
            game.tap(jazz)
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            assertEquals("Jazz kit", game.onGameThread { game.game.inputHandler.currentKit.name })
            // The pick previews the kit again; heard out first.
            Thread.sleep(2000)
            game.played.clear()
            game.tap(568f, 320f)
            assertEquals("jazz_snare.ogg 1.0", game.played.poll(5, TimeUnit.SECONDS))
        } finally {
            game.stop()
        }
    }
}
