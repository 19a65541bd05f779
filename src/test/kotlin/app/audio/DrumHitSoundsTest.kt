package app.audio

import app.screen.PlayScreen
import app.welvarix.HeadlessGame
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.SliderWidget
import widgets2.FadeGroup
import widgets2.ThreeButtonBar
import java.util.concurrent.TimeUnit

/**
 * Drum-hit sounds from the app's start: in free play the game's SoundManager has loaded every kit sound of
 * data/style_sound.json from sfx/ogg; a pad hit plays the current kit's sound for that pad at the pad's volume,
 * which the mixer's fader sets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DrumHitSoundsTest {

    @Test
    fun aPadHitPlaysTheKitsSoundAtTheVolumeOfItsMixerFader() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            // The toolbar's right button opens the mixer; the snare's fader is set to half.
            game.tap(game.find<ThreeButtonBar>().children[4])
            game.tap(game.find<SliderWidget> { it.name == "0Snare 1" })
            game.tap(game.find<ImageButton> { it.parent is FadeGroup })
            game.played.clear()
            game.tap(568f, 320f)
            assertEquals("rock_snare.ogg 0.5", game.played.poll(5, TimeUnit.SECONDS))
        } finally {
            game.stop()
        }
    }
}
