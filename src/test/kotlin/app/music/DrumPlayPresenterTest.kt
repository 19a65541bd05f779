package app.music

import analyst.ConsoleAnalyst
import analytics.Analytics
import app.audio2.BassAudioPlayer
import app.audio2.MidiPlayerImpl
import app.files.FileProvider
import app.instruments.PadEvent
import app.playback.PlaybackRepository
import app.playback.ProgressView
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.graphics.Color
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import app.game.CircleListener
import drumplay.DrumPlayView
import gameplay.GamePlayMusician
import gameplay.GamePlaySong
import gameplay.Level
import kit.DrumType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import songs.analytics.SongAnalyticsTracker
import storage.ValueSource
import ui.ActorGroup
import java.io.File
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Play a song: the song's drum MIDI (from its pack folder) drives the note pads, each pad hit is
 * scored, and the end of the backing track shows the result with its stars.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DrumPlayPresenterTest {

    private val gdx = HeadlessApplication(object : ApplicationAdapter() {})
    private val packs = Files.createTempDirectory("packs").toFile()
    private val shown = LinkedBlockingQueue<String>()

    @After
    fun tearDown() {
        gdx.exit()
        packs.deleteRecursively()
    }

    private fun writePack(songId: String) {
        val dir = File(packs, ".packs/$songId/drums").apply { mkdirs() }
        // Track 0 carries no notes; the pads are the notes of the drum pad channel (1).
        val pads = MidiTrack().apply {
            insertEvent(NoteOn(0, 1, 36, 100))
            insertEvent(NoteOn(240, 1, 38, 100))
        }
        MidiFile(480, arrayListOf(MidiTrack(), pads)).writeToFile(File(dir, "drums.mid"))
        File(dir, "drums.mp3").writeBytes(ByteArray(3200))
        File(dir, "voice.mp3").writeBytes(ByteArray(3200))
    }

    private class Value<T>(private var value: T) : ValueSource<T> {
        override fun get() = value
        override fun saveSong(data: T) {
            value = data
        }
    }

    private inner class Screen : DrumPlayView {
        override fun showDrumPad(event: PadEvent.DrumPadEvent, duration: Float, listener: CircleListener) {
            shown.put("pad ${event.drumPiece}")
            // The player hits the pad's note circle.
            listener.onHit(DrumType.values()[0], Color.WHITE, true)
        }
        override fun showScore(score: Int) { shown.put("score $score") }
        override fun showResult(stars: Float, score: Int, maxScore: Int) { shown.put("result $stars $score $maxScore") }
        override fun showDrum(drum: ActorGroup) {}
        override fun showDrumType(drumType: DrumType, points: Int) {}
        override fun showMultiplier(multiplier: Level) {}
        override fun showMultiplierX3() {}
        override fun showMultiplierX4() {}
        override fun showMultiplierX5() {}
        override fun showMusicians(musicians: List<GamePlayMusician>, animate: Boolean) {}
        override fun showSongInfo() {}
        override fun hideSongInfo() {}
        override fun showSongLabel(label: String) {}
        override fun hideResults() {}
        override fun showPaused() {}
        override fun showMenu() {}
        override fun showEnd() {}
        override fun showSongEnd() {}
        override fun showCountdown() {}
        override fun showLoadingIndicator() {}
        override fun hideLoading() {}
        override fun hideProgress() {}
        override fun hideControls() {}
        override fun showDrumPads() {}
        override fun resetDrums() {}
        override fun resetScreen() {}
        override fun clearSongs() {}
    }

    private val packFiles = object : FileProvider {
        override fun getFile(path: String) = File(packs, path)
        override fun getStream(path: String) = File(packs, path).inputStream()
    }

    private val analytics = object : Analytics {
        override fun track(event: String) {}
        override fun flush() {}
        override fun getLevel() = 0
        override fun getMode() = 0
        override fun reset() {}
        override fun close() {}
        override fun indexOf(text: String) = -1
    }

    @Test
    fun midiPadsAreScoredAndTheTrackEndShowsTheResult() {
        writePack("s1")
        val song = GamePlaySong("s1", "Song", "Band", "drums", "-1", "-1", "voice", "", false, false, false)
        val model = PlaybackRepository(Value(song), Value(emptyList()), packFiles, packFiles)
        val audio = BassAudioPlayer(RuntimeEnvironment.getApplication())
        val presenter = DrumPlayPresenter(model, audio, MidiPlayerImpl(RuntimeEnvironment.getApplication()), audio,
            SongAnalyticsTracker(ConsoleAnalyst(), analytics))

        presenter.attach(Screen())

        assertEquals(listOf("pad BASS", "score 10", "pad SNARE", "score 20"), List(4) { shown.poll(10, TimeUnit.SECONDS) })
        val result = shown.poll(15, TimeUnit.SECONDS)
        assertEquals("result ${ProgressView(20, 20).starRating()} 20 20", result)
    }
}
