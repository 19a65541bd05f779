package app.instruments

/**
 * Told when MIDI playback starts (true from the top), for each note, and when it stops (true when
 * the file played to its end).
 */
interface PlaybackListener {

    fun onStart(started: Boolean)

    fun onEvent(message: MidiMessage)

    fun onFinish(finished: Boolean)
}
