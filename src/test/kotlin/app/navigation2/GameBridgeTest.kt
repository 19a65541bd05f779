package app.navigation2

import android.view.View
import android.widget.TextView
import app.gameplay.GameplayScreen
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import app.storage.IoUtils
import app.welvarix.GdxDrumFragment
import app.welvarix.HeadlessGame
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import lifecycle.Screen2
import lifecycle.ScreenNavigator as FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The game's bridge to Android (ScreenNavigator, handed out by RootActivity's ActivityComponent): the
 * in-game pause button, once the song plays, opens the pause overlay over the game with the song's title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [HeadlessGame.Host::class], instrumentedPackages = ["com.badlogic.gdx.backends.android"])
class GameBridgeTest {

    @Test
    fun pausingTheSongOpensThePauseOverlayWithItsTitle() {
        // A player past the tutorial: songs play on the drum flow (ScreenModule).
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("integration", 0).edit()
            .putBoolean("tutorial_completed", true).commit()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
        val dir = File(IoUtils.getExternalDirPath(activity, null), ".packs/s2/drums").apply { mkdirs() }
        MidiFile(480, arrayListOf(MidiTrack(), MidiTrack().apply { listOf(0L, 480L, 960L).forEach { insertEvent(NoteOn(it, 1, 36, 100)) } }))
            .writeToFile(File(dir, "drums.mid"))
        File(dir, "drums.mp3").writeBytes(ByteArray(16000 * 30))
        File(dir, "voice.mp3").writeBytes(ByteArray(16000 * 30))
        val song = GameSongVo("s2", "Back in Black", "AC/DC", "drums", "-1", "-1", "voice", "", false, false, false, false)
        (activity as FragmentNavigator).nextScreen(Screen2.GAME, FragmentNavigator.GameParams(song, emptyList(), false), false)
        AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is GdxDrumFragment }
        val game = HeadlessGame.of(AppLauncher.currentScreen(activity) as GdxDrumFragment)
        try {
            // The pause button takes taps once the song plays.
            assertTrue(game.waitUntil {
                (game.game.currentScreen as? GameplayScreen)?.let { screen -> game.actors(screen.stage.root).any { it is Button && it.touchable == Touchable.enabled } } == true
            })
            game.tap(game.find<Button>())
            AppLauncher.waitUntil(activity, 5) { activity.findViewById<View>(R.id.pauseContent) != null }
            assertEquals("Back in Black - AC/DC", activity.findViewById<TextView>(R.id.title).text.toString())
        } finally {
            game.stop()
        }
    }
}
