package app.instruments

import com.leff.midi.event.NoteOn

/**
 * A note read from a MIDI file during playback, tagged with the index of the track it came from.
 * value is the MIDI note number.
 */
class MidiMessage(tick: Long, delta: Long, channel: Int, note: Int, velocity: Int) :
    NoteOn(tick, delta, channel, note, velocity) {

    var track: Int = 0

    val value: Int
        get() = noteValue
}
