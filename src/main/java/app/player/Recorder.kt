/*
 * Records live note events into a MIDI track, timing each from wall-clock milliseconds, then
 * writes that track with any other collected tracks to a MIDI file. start wipes earlier tracks,
 * opens a fresh recording track and stamps the start time. pause and resume push the start time
 * forward by the paused span, so paused time leaves no gap in event ticks. stop inserts the
 * recorded track into the list and writes the file. Tracks added before start are discarded by it,
 * so extra tracks must be added after start and before stop.
 */
package app.player

import java.io.File
import java.io.IOException
import midi.MidiRecord
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import com.leff.midi.event.MidiEvent
import com.leff.midi.event.NoteOff
import com.leff.midi.event.NoteOn

class Recorder {

    private lateinit var fileName: String
    private lateinit var recName: String
    private var startTime: Long = 0
    private val tracks = ArrayList<MidiTrack>()
    private lateinit var record: MidiTrack
    private var pausedAt: Long = 0
    private var isRecording: Boolean = false

    fun isRecording(): Boolean {
        return isRecording
    }

    fun recordEvent(note: Int, duration: Int) {
        if (!isRecording) {
            throw IllegalStateException("Recording was not started")
        }

        //Get event time
        val time = millisToTicks(System.currentTimeMillis() - startTime)

        //Get event type
        val me: MidiEvent = if (duration > 0)
            NoteOn(time, NO_ID, note, duration)
        else
            NoteOff(time, NO_ID, note, 0)

        record.insertEvent(me)
    }

    fun pause() {
        if (isRecording) {
            isRecording = false
            // A second pause while paused keeps the first pausedAt, because of the guard above.
            pausedAt = System.currentTimeMillis()
        }
    }

    fun removeTrack(index: Int) {
        // An out-of-range index is silently ignored.
        if (index < 0 || index >= tracks.size || tracks.size <= 0) {
            return
        }
        tracks.removeAt(index)
    }

    fun resume() {
        if (!this.isRecording) {
            isRecording = true
            val recordStartNewTime = System.currentTimeMillis()
            // Example: start at 1000, pause at 5000, resume at 7000 gives startTime 3000, so an
            // event at 8000 lands at 5000 ms: 4000 before the pause plus 1000 after.
            startTime += recordStartNewTime - pausedAt
        }
    }

    fun start(fileName: String, recName: String) {
        this.fileName = fileName
        this.recName = recName
        tracks.clear()
        record = MidiTrack()
        startTime = System.currentTimeMillis()
        isRecording = true
    }

    /**
     * Returns null without writing when not recording, which includes while paused, or when
     * writing fails; trackIndex must lie in 0..tracks.size or add throws.
     */
    fun stop(trackIndex: Int): MidiRecord? {
        if (isRecording) {
            isRecording = false

            //Add track
            tracks.add(trackIndex, record)

            //Write tracks into MIDI file
            try {
                val file = MidiFile(MidiFile.DEFAULT_RESOLUTION, tracks)
                file.writeToFile(File(fileName))
                val midiRecord = MidiRecord(file)
                midiRecord.setName(recName)
                return midiRecord
            } catch (e: IOException) {
                // On failure the recorded track stays in tracks and null is returned.
                e.printStackTrace()
            }

        }
        return null
    }

    fun addTrack(track: MidiTrack) {
        tracks.add(track)
    }

    private fun millisToTicks(millis: Long): Long {
        val resolution = MidiFile.DEFAULT_RESOLUTION.toLong()
        val millisPerResolution = MidiRecord.ticksToMillis(resolution)
        // Multiplying before dividing keeps precision under Long integer division; if
        // ticksToMillis(480) were 500, then 1000 ms would give 960 ticks.
        return millis * resolution / millisPerResolution
    }

    companion object {
        private const val NO_ID = 0
    }
}
