package app.navigation2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.gameplay.GameplayScreen
import app.music.DrumPlayPresenter
import com.airbnb.lottie.LottieAnimationView
import app.screen.PlayScreen
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import app.storage.IoUtils
import app.welvarix.GdxDrumFragment
import app.welvarix.HeadlessGame
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import lifecycle.Screen2
import lifecycle.ScreenNavigator as FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import songs.SongPackServer
import widgets2.RippleButton
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * The game's bridge to Android (ScreenNavigator, handed out by RootActivity's ActivityComponent), from the start of a
 * returning user: the in-game pause button opens the pause overlay with the song's title, whose buttons resume the
 * song, restart it or leave for the home screen; the result panel's buttons share the game, restart the song, play
 * the next song of the list or leave for the home screen; free play's "more" button opens more apps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GameBridgeTest {

    @Test
    fun pausingTheSongOpensThePauseOverlayWhoseButtonsResumeRestartAndGoHome() {
        val activity = home()
        val game = play(activity, 30)
        try {
            AppLauncher.waitUntil(activity, 15) { game.position() > 3f }
            pause(activity, game)
            assertEquals("Back in Black - AC/DC", activity.findViewById<TextView>(R.id.title).text.toString())
            val paused = game.position()
            AppLauncher.waitUntil(activity, 1) { false }
            assertEquals(paused, game.position(), 0f)

            // Resume: the overlay goes and the song goes on from where it paused.
            tap(activity, R.id.btn_central)
            AppLauncher.waitUntil(activity, 5) { activity.findViewById<View>(R.id.pauseContent) == null && game.position() > paused + 0.5f }
            assertNull(activity.findViewById<View>(R.id.pauseContent))
            assertTrue("at ${game.position()} s after $paused s", game.position() > paused + 0.5f)

            // Restart: the overlay goes and the song starts again from 0.
            pause(activity, game)
            val before = game.position()
            tap(activity, R.id.btn_left)
            AppLauncher.waitUntil(activity, 10) { activity.findViewById<View>(R.id.pauseContent) == null && game.position() in 0.1f..before }
            assertNull(activity.findViewById<View>(R.id.pauseContent))
            assertTrue("at ${game.position()} s after $before s", game.position() in 0.1f..before)

            // Songs: the home song list.
            pause(activity, game)
            tap(activity, R.id.btn_right)
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is SongListFragment }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is SongListFragment)
            AppLauncher.waitUntil(activity, 5) { activity.findViewById<View>(R.id.pauseContent) == null }
            assertNull(activity.findViewById<View>(R.id.pauseContent))
        } finally {
            game.stop()
        }
    }

    @Test
    fun theResultPanelsButtonsShareRestartAndGoHome() {
        val activity = home()
        val game = playFirstSong(activity)
        try {
            // The result panel (SongFinishView) shows over the game once the backing track ends; its buttons once
            // the stars are filled. The song stays at its end.
            AppLauncher.waitUntil(activity, 20) { enabled(activity, R.id.btn_left) }
            val end = game.position()
            AppLauncher.waitUntil(activity, 5) { false }
            assertEquals(end, game.position(), 0f)
            assertTrue(activity.findViewById<View>(R.id.btn_share).isShown)

            tap(activity, R.id.btn_share)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("Listen to my drum play: https://link.example/share",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

            // Restart: the panel goes and the song plays again from its start.
            tap(activity, R.id.btn_left)
            AppLauncher.waitUntil(activity, 10) { activity.findViewById<View>(R.id.btn_share) == null && game.position() in 0.1f..1.5f }
            assertNull(activity.findViewById<View>(R.id.btn_share))
            assertTrue("at ${game.position()} s", game.position() in 0.1f..1.5f)

            // Songs, on the panel of that play: the home song list, without the panel or the loading overlay.
            AppLauncher.waitUntil(activity, 20) { enabled(activity, R.id.btn_central) }
            tap(activity, R.id.btn_central)
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is SongListFragment && activity.findViewById<View>(R.id.btn_share) == null && !loading(activity) }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is SongListFragment)
            assertNull(activity.findViewById<View>(R.id.btn_share))
            assertFalse(loading(activity))
        } finally {
            game.stop()
        }
    }

    @Test
    fun theResultPanelsNextButtonPlaysTheNextSong() {
        val activity = home()
        val game = playFirstSong(activity)
        try {
            AppLauncher.waitUntil(activity, 20) { enabled(activity, R.id.btn_left) }
            assertEquals("Next", activity.findViewById<TextView>(R.id.btn_right).text.toString())
            tap(activity, R.id.btn_right)
            // The song after it in the list plays in the game, without the panel or the loading overlay.
            AppLauncher.waitUntil(activity, 20) { activity.findViewById<View>(R.id.btn_share) == null && game.position() > 0.1f }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is GdxDrumFragment)
            assertEquals("Moonlight", game.onGameThread { game.game.songSelection.selectedKind?.title })
            assertNull(activity.findViewById<View>(R.id.btn_share))
            assertFalse(loading(activity))
            assertTrue("at ${game.position()} s", game.position() > 0.1f)
        } finally {
            game.stop()
        }
    }

    /** The home list's first song (the served pack p1, a two-second song), tapped as the user does. */
    private fun playFirstSong(activity: Activity): HeadlessGame {
        AppLauncher.waitUntil(activity) { songList(activity)?.findViewHolderForAdapterPosition(0) != null }
        songList(activity)!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.play).performClick()
        AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is GdxDrumFragment }
        val game = HeadlessGame.of(AppLauncher.currentScreen(activity) as GdxDrumFragment)
        assertEquals("Sunrise", game.onGameThread { game.game.songSelection.selectedKind?.title })
        return game
    }

    private fun songList(activity: Activity) =
        (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList)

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

    /** Taps the in-game pause button once it takes taps; the pause overlay shows. */
    private fun pause(activity: Activity, game: HeadlessGame) {
        assertTrue(game.waitUntil {
            (game.game.currentScreen as? GameplayScreen)?.let { screen -> game.actors(screen.stage.root).any { it is Button && it.touchable == Touchable.enabled } } == true
        })
        game.tap(game.find<Button> { it.touchable == Touchable.enabled })
        AppLauncher.waitUntil(activity, 5) { enabled(activity, R.id.btn_central) }
        assertTrue(enabled(activity, R.id.btn_central))
    }

    private fun enabled(activity: Activity, id: Int) = activity.findViewById<View>(id)?.run { isShown && isEnabled && alpha > 0f } == true

    /** Taps a view of the app once it is visible and enabled, as a user can. */
    private fun tap(activity: Activity, id: Int) {
        AppLauncher.waitUntil(activity, 10) { enabled(activity, id) }
        assertTrue(enabled(activity, id))
        activity.findViewById<View>(id).performClick()
    }

    /** The game's loading overlay (the drum loader over the whole screen, ActivityBridge) is up. */
    private fun loading(activity: Activity): Boolean = activity.findViewById<ViewGroup>(android.R.id.content).children
        .any { it is ViewGroup && it.children.any { child -> child is LottieAnimationView } }

    /** Where the song's backing track is, in seconds. */
    private fun HeadlessGame.position(): Float = onGameThread {
        ((game.currentScreen as? GameplayScreen)?.presenter as? DrumPlayPresenter)?.run { drumNotes.musicPlayer.getPosition(songState.trackName) } ?: 0f
    }

    /** A returning user's start: consent, then the home screen. */
    private fun home(): Activity {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        return activity
    }

    /** The home screen's song tap (SongListFragment.showSong) on a downloaded song whose backing track lasts [seconds]. */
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

    companion object {
        private val drums = File.createTempFile("drums", ".mid").also { file ->
            MidiFile(480, arrayListOf(MidiTrack(), MidiTrack().apply { listOf(0L, 480L, 960L).forEach { insertEvent(NoteOn(it, 1, 36, 100)) } })).writeToFile(file)
        }.readBytes()
        private fun pack(hash: String, title: String, priority: Int) =
            """{"hash":"$hash","url":"u","full_url":"%PACKS%$hash.zip","icon_url":"","drums":[{"game_track":true,"title":"$title","artist":"Band","priority":$priority}]}"""
        /** Two served packs of a two-second song each: the home list's first and the one after it. */
        private val server = SongPackServer(pack("p1", "Sunrise", 3) + "," + pack("p2", "Moonlight", 2),
            listOf("p1", "p2").associateWith { mapOf("drums/0.mid" to drums, "drums/0.mp3" to ByteArray(32000), "drums/.mp3" to ByteArray(32000)) })

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
