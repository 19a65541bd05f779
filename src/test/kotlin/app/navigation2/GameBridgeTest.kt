package app.navigation2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.gameplay.GameplayScreen
import app.screen.PlayScreen
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import app.storage.IoUtils
import app.welvarix.GdxDrumFragment
import app.welvarix.HeadlessGame
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import lifecycle.Screen2
import lifecycle.ScreenNavigator as FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import widgets2.RippleButton
import java.io.File

/**
 * The game's bridge to Android (ScreenNavigator, handed out by RootActivity's ActivityComponent), from the start of a
 * returning user: the in-game pause button opens the pause overlay with the song's title, whose "song list" leaves
 * for the home screen; the result panel's share button shares the game; free play's "more" button opens more apps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GameBridgeTest {

    @Test
    fun pausingTheSongOpensThePauseOverlayWhoseSongListGoesHome() {
        val activity = home()
        val game = play(activity, 30)
        try {
            // The pause button takes taps once the song plays.
            assertTrue(game.waitUntil {
                (game.game.currentScreen as? GameplayScreen)?.let { screen -> game.actors(screen.stage.root).any { it is Button && it.touchable == Touchable.enabled } } == true
            })
            game.tap(game.find<Button>())
            AppLauncher.waitUntil(activity, 5) { activity.findViewById<View>(R.id.pauseContent) != null }
            assertEquals("Back in Black - AC/DC", activity.findViewById<TextView>(R.id.title).text.toString())

            activity.findViewById<View>(R.id.btn_right).performClick()
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is SelroVexFragment }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is SelroVexFragment)
            AppLauncher.waitUntil(activity, 5) { activity.findViewById<View>(R.id.pauseContent) == null }
            assertNull(activity.findViewById<View>(R.id.pauseContent))
        } finally {
            game.stop()
        }
    }

    @Test
    fun theResultPanelsShareButtonSharesTheGame() {
        val activity = home()
        val game = play(activity, 2)
        try {
            // The result panel (BraneRexView) shows over the game once the backing track ends.
            AppLauncher.waitUntil(activity, 20) { activity.findViewById<View>(R.id.btn_share) != null }
            activity.findViewById<View>(R.id.btn_share).performClick()
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("Listen to my drum play: https://link.example/share",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        } finally {
            game.stop()
        }
    }

    @Test
    fun freePlaysMoreButtonOpensMoreApps() {
        val activity = home()
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            game.tap(game.find<RippleButton>())
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is DrumMoreAppsFragment }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is DrumMoreAppsFragment)
        } finally {
            game.stop()
        }
    }

    /** A returning user's start: consent, then the home screen. */
    private fun home(): Activity {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
        return activity
    }

    /** The home screen's song tap (SelroVexFragment.showSong) on a downloaded song whose backing track lasts [seconds]. */
    private fun play(activity: Activity, seconds: Int): HeadlessGame {
        val dir = File(IoUtils.getExternalDirPath(activity, null), ".packs/s2/drums").apply { mkdirs() }
        MidiFile(480, arrayListOf(MidiTrack(), MidiTrack().apply { listOf(0L, 480L, 960L).forEach { insertEvent(NoteOn(it, 1, 36, 100)) } }))
            .writeToFile(File(dir, "drums.mid"))
        File(dir, "drums.mp3").writeBytes(ByteArray(16000 * seconds))
        File(dir, "voice.mp3").writeBytes(ByteArray(16000 * seconds))
        val song = GameSongVo("s2", "Back in Black", "AC/DC", "drums", "-1", "-1", "voice", "", false, false, false, false)
        (activity as FragmentNavigator).nextScreen(Screen2.GAME, FragmentNavigator.GameParams(song, emptyList(), false), false)
        AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is GdxDrumFragment }
        return HeadlessGame.of(AppLauncher.currentScreen(activity) as GdxDrumFragment)
    }
}
