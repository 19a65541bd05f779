package app.gameplay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.controls.GameComponentProvider
import app.storage.IoUtils
import app.welvarix.GdxDrumFragment
import app.welvarix.HeadlessGame
import com.airbnb.lottie.LottieAnimationView
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Pixmap
import com.dradario.integration.features.branerex.SongFinishView
import com.dradario.integration.features.branerex.view.StarView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import com.leff.midi.event.meta.Tempo
import kit.DrumType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import songs.SongPackServer
import java.io.File

/**
 * Play a song tapped on the home screen (Screen2.GAME): the loading overlay of the tap goes once the
 * game plays the song, the song's MIDI (from its downloaded pack) drives the note circles, the player's taps on the kit's snare pad score the notes that reach the line on
 * its lane while the bass notes pass unhit, and when the backing track ends the result panel shows
 * over the game with the score and the stars. The song's backing playback: the pack's
 * MIDI events, at the file's tempo, drive the notes, and its backing track plays to its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlaySongTest {

    @Test
    fun padTapsScoreTheMidiNotesAndTheResultShowsScoreAndStars() {
        val (activity, game) = playTheHomeSong()
        try {
            game.waitUntil { game.game.currentScreen is GameplayScreen }
            val (x, y) = game.onGameThread { padPoint(game, DrumType.TOM_1) }
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The backing track, as the game's music player reports it while it plays.
            val music = (activity as GameComponentProvider).gameComponent.songLibrary
            val track = File(IoUtils.getExternalDirPath(activity, null), ".packs/p1/drums/0.mp3").absolutePath
            var duration = 0f
            var played = 0f
            var overlaid = false
            // The player keeps tapping the snare pad; only a tap while a note of its lane is on the line scores.
            AppLauncher.waitUntil(activity, 40) {
                game.tap(x, y)
                duration = maxOf(duration, music.getDuration(track))
                played = maxOf(played, music.getPosition(track))
                // The loading overlay (its drum loader) over the game while the song plays.
                overlaid = overlaid || music.getPosition(track) > 1f && views(content).any { it is LottieAnimationView && it.isShown && (it.parent as View).alpha > 0f }
                content.find<SongFinishView>() != null
            }
            assertFalse("the loading overlay stays over the playing song", overlaid)
            // The stars fill one after the other.
            AppLauncher.waitUntil(activity, 3) { false }
            val result = content.find<SongFinishView>()!!
            // Four tom notes hit at the x1 multiplier, the two bass notes missed.
            assertEquals("Score: 40", result.findViewById<TextView>(R.id.scoreLabel).text.toString())
            assertEquals(List(3) { R.drawable.ic_star_full_big }, listOf(R.id.star1, R.id.star2, R.id.star3).map {
                shadowOf(result.findViewById<StarView>(it).filledStarDrawable).createdFromResId
            })
            // The pack's backing track was read (10 s long) and played to its end, which ended the song.
            assertEquals(10f, duration, 0.01f)
            assertEquals(10f, played, 0.5f)
        } finally {
            game.stop()
        }
    }

    @Test
    fun theSpotlightedFirstSongWithEveryNoteHitIsLoggedAsTheFirstSongFinished() {
        // The home list's first song has tom notes alone here, so the player's taps on the tom pad hit every note.
        val toms = File.createTempFile("toms", ".mid").also { file ->
            MidiFile(480, arrayListOf(MidiTrack().apply { insertEvent(Tempo(0, 0, 1_000_000)) },
                MidiTrack().apply { listOf(0L, 960L).forEach { insertEvent(NoteOn(it, 1, 47, 100)) } })).writeToFile(file)
        }.readBytes()
        pack["drums/0.mid"] = toms
        val (activity, game) = playTheHomeSong()
        try {
            game.waitUntil { game.game.currentScreen is GameplayScreen }
            val (x, y) = game.onGameThread { padPoint(game, DrumType.TOM_1) }
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            AppLauncher.waitUntil(activity, 30) {
                game.tap(x, y)
                content.find<SongFinishView>() != null
            }
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("first_song_finished") })
        } finally {
            game.stop()
            pack["drums/0.mid"] = drums
        }
    }

    /** Starts the app as a returning player and taps the home list's song: the activity and the game it opens. */
    private fun playTheHomeSong(): Pair<Activity, HeadlessGame> {
        // A returning player: the result panel has shown twice before, so now it shows the score.
        RuntimeEnvironment.getApplication().getSharedPreferences("integration", 0).edit()
            .putInt("finish_screen_count", 2).commit()
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The home screen's song tap (SongListFragment.showSong), once the served song shows in the list.
        val play = { songList(activity)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.play) }
        AppLauncher.waitUntil(activity) { play()?.run { isShown && isEnabled } == true }
        play()!!.performClick()
        AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is GdxDrumFragment }
        return activity to HeadlessGame.of(AppLauncher.currentScreen(activity) as GdxDrumFragment)
    }

    /** A point of the 1136 x 640 screen inside the colour zone (in the kit's mask) of the kit's pad of [type]. */
    private fun padPoint(game: HeadlessGame, type: DrumType): Pair<Float, Float> {
        val kit = game.game.inputHandler.currentKit
        val zone = kit.instruments.first { it.type == type.id }.colorZone[0]
        val mask = Pixmap(Gdx.files.internal("gfx/main/${kit.mask}.png"))
        for (py in 0 until mask.height) for (px in 0 until mask.width) {
            if (mask.getPixel(px, py) ushr 8 == zone) {
                return (px + 0.5f) * 1136f / mask.width to 640f - (py + 0.5f) * 640f / mask.height
            }
        }
        error("no zone $zone in ${kit.mask}")
    }

    private inline fun <reified T> ViewGroup.find(): T? = views(this).filterIsInstance<T>().firstOrNull()

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun songList(activity: Activity) =
        (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList)

    companion object {
        // Track 0 carries the tempo (60 bpm: a beat of 480 ticks a second); the pads are on the drum pad channel
        // (1): left tom (47) and bass (36).
        private val drums = File.createTempFile("drums", ".mid").also { file ->
            val pads = MidiTrack().apply {
                listOf(0L to 47, 480L to 36, 960L to 47, 1440L to 47, 1920L to 36, 2400L to 47)
                    .forEach { (tick, note) -> insertEvent(NoteOn(tick, 1, note, 100)) }
            }
            MidiFile(480, arrayListOf(MidiTrack().apply { insertEvent(Tempo(0, 0, 1_000_000)) }, pads)).writeToFile(file)
        }.readBytes()
        /** The pack's files (a case may serve other drums). */
        private val pack = mutableMapOf("drums/0.mid" to drums, "drums/0.mp3" to ByteArray(16000 * 10), "drums/.mp3" to ByteArray(16000 * 10))
        /** The home list's song: its pack, served to the app, with the MIDI and the backing tracks (the audio stand-in
         * plays 16000 file bytes a second). */
        private val server = SongPackServer(
            """{"hash":"p1","url":"u","full_url":"%PACKS%p1.zip","icon_url":"","drums":[{"game_track":true,"title":"Song","artist":"Band","priority":1}]}""",
            mapOf("p1" to pack))

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
