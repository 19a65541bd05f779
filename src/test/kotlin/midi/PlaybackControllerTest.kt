/*
 * Checks PlaybackController against small MIDI files built in memory at 480 ticks per quarter
 * note. The start, note and finish callbacks put strings into a blocking queue, which the test
 * reads back in order. The note callback also records when each note value arrived, so both the
 * order of notes and the time between them can be checked.
 */
package midi

import app.instruments.MidiMessage
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.NoteOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class PlaybackControllerTest {

    private val log = LinkedBlockingQueue<String>()
    private val times = mutableMapOf<Int, Long>()
    private val controller = PlaybackController()

    /**
     * Builds one MidiTrack per list, and each (tick, note) pair becomes a NoteOn on channel index
     * 9 with velocity 100. No tempo event is added, so playback runs at the MIDI default of 120
     * bpm.
     */
    private fun midi(vararg tracks: List<Pair<Long, Int>>) = MidiFile(480).apply {
        tracks.forEach { notes ->
            addTrack(MidiTrack().apply { notes.forEach { (tick, note) -> insertEvent(NoteOn(tick, 9, note, 100)) } })
        }
    }

    /**
     * Plays from tick 0. In these tests the start flag reads true for a fresh play and false after
     * resume. The finish flag reads true when the file ran out and false after stop.
     */
    private fun play(file: MidiFile) = controller.play(file, 0,
        { log.put("start $it") },
        { m: MidiMessage -> times[m.value] = System.nanoTime(); log.put("note ${m.value} track ${m.track}") },
        { log.put("finish $it") },
        null)

    /**
     * Waits at most 5 s per message and yields null on timeout, so a missing callback shows up as
     * a mismatch in the compared list instead of hanging the test.
     */
    private fun next() = log.poll(5, TimeUnit.SECONDS)

    @Test
    fun notesOfAllTracksArriveOnTheirTicksAtTheFileTempo() {
        play(midi(listOf(0L to 36, 240L to 38), listOf(120L to 42)))
        // Notes from both tracks are expected merged by tick: 36 at 0, 42 at 120 on track 1, then
        // 38 at 240.
        assertEquals(listOf("start true", "note 36 track 0", "note 42 track 1", "note 38 track 0", "finish true"),
            List(5) { next() })
        // 240 ticks at 480 per quarter and 120 bpm last 250 ms.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(times.getValue(38) - times.getValue(36)) >= 230)
    }

    @Test
    fun stopEndsUnfinishedAndResumeContinuesWhereItStopped() {
        // 960 ticks are two quarter notes, 1 s at 120 bpm, which leaves time to stop after note 36
        // and before note 38.
        play(midi(listOf(0L to 36, 960L to 38)))
        assertEquals(listOf("start true", "note 36 track 0"), List(2) { next() })
        controller.stop()
        assertEquals("finish false", next())

        controller.resume()
        // After resume, playback is expected to go on from note 38 rather than replay note 36.
        assertEquals(listOf("start false", "note 38 track 0", "finish true"), List(3) { next() })
    }
}
