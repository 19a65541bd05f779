/*
 * Combines separate drum, guitar and piano MIDI files into one file and plays it through a single
 * shared PlaybackController. What the player reports becomes PlaybackEvents on an RxJava emitter.
 * Before merging, play closes the first track of the two instruments that are not the main one. It
 * then merges all drum tracks with the first two tracks of the guitar and piano files. Each
 * incoming message is mapped by its channel to a pooled pad or instrument event, taken from the
 * pools registered in the init block.
 */
package midi

import app.instruments.EventPools
import app.instruments.InstrumentEvent
import app.instruments.MidiMessage
import app.instruments.PadEvent
import app.instruments.PlaybackEvent
import app.instruments.PooledEvent
import app.instruments.StartEvent
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import io.reactivex.ObservableEmitter
import position.Positioned

/**
 * Plays the drum, guitar and piano files together as one merged file and forwards
 * the playback start, the mapped events and the end to an emitter.
 * The event pools for all instruments are registered once on first use.
 */
object MidiPlayer2 {

    /**
     * The controller is built on first access through the controller getter, so loading the object
     * only registers the pools.
     */
    private val controllerHolder = lazy { PlaybackController() }

    private val controller: PlaybackController
        get() = controllerHolder.value

    /**
     * Registers one pool for each event class that buildEvent obtains from, and skips classes
     * already registered so existing pools are kept.
     */
    init {
        if (!EventPools.eventPools.containsKey(InstrumentEvent.GuitarInstrumentEvent::class.java)) {
            EventPools.eventPools[InstrumentEvent.GuitarInstrumentEvent::class.java] =
                EventPools.createPool(InstrumentEvent.GuitarInstrumentEvent::class.java)
        }
        if (!EventPools.eventPools.containsKey(InstrumentEvent.PianoInstrumentEvent::class.java)) {
            EventPools.eventPools[InstrumentEvent.PianoInstrumentEvent::class.java] =
                EventPools.createPool(InstrumentEvent.PianoInstrumentEvent::class.java)
        }
        if (!EventPools.eventPools.containsKey(InstrumentEvent.DrumInstrumentEvent::class.java)) {
            EventPools.eventPools[InstrumentEvent.DrumInstrumentEvent::class.java] =
                EventPools.createPool(InstrumentEvent.DrumInstrumentEvent::class.java)
        }
        if (!EventPools.eventPools.containsKey(PadEvent.GuitarPadEvent::class.java)) {
            EventPools.eventPools[PadEvent.GuitarPadEvent::class.java] =
                EventPools.createPool(PadEvent.GuitarPadEvent::class.java)
        }
        if (!EventPools.eventPools.containsKey(PadEvent.PianoPadEvent::class.java)) {
            EventPools.eventPools[PadEvent.PianoPadEvent::class.java] =
                EventPools.createPool(PadEvent.PianoPadEvent::class.java)
        }
        if (!EventPools.eventPools.containsKey(PadEvent.DrumPadEvent::class.java)) {
            EventPools.eventPools[PadEvent.DrumPadEvent::class.java] =
                EventPools.createPool(PadEvent.DrumPadEvent::class.java)
        }
    }

    /**
     * Appends the tracks to the file; when fewer than two tracks are given,
     * an empty track is added first.
     */
    private fun addTracks(midi: MidiFile?, tracks: List<MidiTrack>) {
        // Padding means a single-track file still fills two slots: a drum file with one track
        // yields an empty track followed by the drum track.
        if (tracks.size < 2 && midi != null) {
            midi.addTrack(MidiTrack())
        }
        tracks.forEach { track ->
            midi?.addTrack(track)
        }
    }

    private fun mergeTracks(
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile
    ): MidiFile {

        // The merged file uses the drum file's resolution, so guitar and piano ticks are read at
        // that resolution; tracks go in as drum, then up to two guitar, then up to two piano.
        val mergedMidi = MidiFile(drumFile.resolution)
        addTracks(mergedMidi, drumFile.tracks)
        addTracks(mergedMidi, guitarFile.tracks.take(2))
        addTracks(mergedMidi, pianoFile.tracks.take(2))
        return mergedMidi
    }

    /**
     * Stops the first track of every file that does not belong to the main instrument.
     */
    private fun stopNonMainTracks(
        instrument: Instrument,
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile
    ) {
        // The when over the enum is exhaustive, so exactly one file is main and the other two have
        // their first track closed.
        val mainMidi = when (instrument) {
            Instrument.DRUM -> drumFile
            Instrument.GUITAR -> guitarFile
            Instrument.PIANO -> pianoFile
        }
        val midis = arrayOf(drumFile, guitarFile, pianoFile)
        val nonMainTracks = midis.filter { it != mainMidi }
        nonMainTracks.forEach { track ->
            track.tracks[0].closeTrack()
        }
    }

    /**
     * Maps a MIDI message to a pooled event chosen by the instrument channel it arrived on.
     */
    private fun buildEvent(msg: MidiMessage?): PooledEvent? {
        if (msg == null) return null
        // Messages with a track of zero or below produce no event.
        if (msg.track <= 0) return null

        val channel = msg.channel
        val v = msg.value

        // Primary channels map to pad events and secondary channels to instrument events; for
        // example, a message on channel 4, GUITAR's secondary channel, obtains a
        // GuitarInstrumentEvent with the message value. Any other channel gives null.
        return when (channel) {
            // Drum
            Instrument.DRUM.primaryChannel -> EventPools.getPool(PadEvent.DrumPadEvent::class.java)
                .obtain().apply { setValue(v) }
            Instrument.DRUM.secondaryChannel -> EventPools.getPool(InstrumentEvent.DrumInstrumentEvent::class.java)
                .obtain().apply { setValue(v) }

            // Guitar
            Instrument.GUITAR.primaryChannel -> EventPools.getPool(PadEvent.GuitarPadEvent::class.java)
                .obtain().apply { setValue(v) }
            Instrument.GUITAR.secondaryChannel -> EventPools.getPool(InstrumentEvent.GuitarInstrumentEvent::class.java)
                .obtain().apply { setValue(v) }

            // Piano
            Instrument.PIANO.primaryChannel -> EventPools.getPool(PadEvent.PianoPadEvent::class.java)
                .obtain().apply { setValue(v) }
            Instrument.PIANO.secondaryChannel -> EventPools.getPool(InstrumentEvent.PianoInstrumentEvent::class.java)
                .obtain().apply { setValue(v) }

            else -> null
        }
    }

    fun play(
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile,
        mainInstrument: Instrument,
        latencyMs: Long,
        emitter: ObservableEmitter<in PlaybackEvent>,
        worker: Positioned? = null
    ) {
        // Closing happens on the source files before mergeTracks adds their tracks to the merged
        // file.
        stopNonMainTracks(mainInstrument, drumFile, guitarFile, pianoFile)
        val mergedMidi = mergeTracks(drumFile, guitarFile, pianoFile)
        controller.play(
            mergedMidi,
            latencyMs,
            { started ->
                if (started && !emitter.isDisposed) {
                    emitter.onNext(StartEvent())
                }
            },
            { message ->
                val event = buildEvent(message)
                // Null events, from unmapped channels or low track numbers, are not emitted, and
                // nothing is emitted once the emitter is disposed.
                if (event != null && !emitter.isDisposed) {
                    emitter.onNext(event)
                }
            },
            { finished ->
                if (finished && !emitter.isDisposed) {
                    emitter.onComplete()
                }
            }, worker
        )
    }

    /**
     * Stops the current engine without disposing it, so resume can start it again, then clears
     * every event pool.
     */
    fun stop() {
        controller.stop()
        EventPools.clearAll()
    }

    fun resume() {
        controller.resume()
    }

    fun release() {
        // Unlike stop, this disposes the engine, which also detaches its listeners and clock.
        controller.release()
        EventPools.clearAll()
    }
}
