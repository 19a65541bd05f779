/*
 * Coordinates playback of one song: a main track and a singer track through the music player, live
 * notes through the note player, an optional MIDI player and four sound effects. setTrack must run
 * first, because playSong, pause, resume, setVolume and the progress methods all act on the two
 * paths it stores. release unloads all audio and disposes the note player.
 */
package app.music

import app.audio2.MusicPlayer
import app.player.Player
import midi.Instrument
import midi.MidiPlayer
import com.leff.midi.MidiFile

class SongController(
    private val notePlayer: MidiPlayer,
    @Suppress("MemberVisibilityCanBePrivate") val musicPlayer: MusicPlayer,
    private val midiPlayer: Player?,
    private val mainInstrument: Instrument
) {
    private var track: String = ""
    private var singer: String = ""
    private val sfxPaths = arrayOf(
        MULTIPLIER_SFX,
        SMOKE_SFX,
        FIRE_SFX,
        KONFETTI_SFX
    )

    /**
     * Unloads every effect path; only release calls it.
     */
    private fun preloadSfx() {
        for (sfx in sfxPaths) {
            musicPlayer.unload(sfx)
        }
    }

    private fun unloadTrack() {
        musicPlayer.unload(track)
        musicPlayer.unload(singer)
    }

    /**
     * The note player is stopped rather than paused, and resume does not restart it.
     */
    fun pause() {
        musicPlayer.pause(track)
        musicPlayer.pause(singer)
        notePlayer.stop()
        midiPlayer?.pause()
    }

    /**
     * Velocity defaults to 127, the MIDI maximum; the MIDI player receives the note only once it
     * has started.
     */
    fun playNote(note: Int, instrument: Instrument, velocity: Int = 127) {
        notePlayer.sendEvent(note, instrument, velocity)
        if (midiPlayer != null && midiPlayer.isStarted) {
            midiPlayer.setRange(note, velocity)
        }
    }

    /**
     * Only the main track reports completion through onComplete; the singer track plays without a
     * callback, and only the main track's volume is reset to full.
     */
    fun playSong(
        onComplete: () -> Unit
    ) {
        midiPlayer?.setSource(MIDI, MIDI_TRACK_NAME)
        musicPlayer.play(track, onComplete)
        musicPlayer.play(singer)
        musicPlayer.setVolume(track, 1f)
    }

    /**
     * Loads each effect with true for the same flag that setTrack uses for looping, then sets it
     * to full volume.
     */
    fun enableSfx() {
        for (sfx in sfxPaths) {
            musicPlayer.load(sfx, true)
            musicPlayer.setVolume(sfx, 1f)
        }
    }

    fun initInstruments() {
        notePlayer.init()
        notePlayer.sendEvents(
            Instrument.DRUM,
            Instrument.GUITAR,
            Instrument.PIANO
        )
    }

    fun loadMidiTracks(midi: MidiFile) {
        midi.tracks.forEach { midiPlayer?.setListener(it) }
    }

    /**
     * Both tracks are loaded with the same loop flag and become the targets of all later track
     * calls.
     */
    fun setTrack(track: String, singer: String, loop: Boolean) {
        this.track = track
        this.singer = singer
        musicPlayer.load(track, loop)
        musicPlayer.load(singer, loop)
    }

    /**
     * Teardown runs in this order: song tracks, then effects, then the note player.
     */
    fun release() {
        unloadTrack()
        preloadSfx()
        dispose()
    }

    fun resume() {
        musicPlayer.resume(track)
        musicPlayer.resume(singer)
        midiPlayer?.resume()
    }

    fun setVolume(volume: Double) {
        musicPlayer.setVolume(track, volume.toFloat())
        musicPlayer.setVolume(singer, volume.toFloat())
    }

    fun applyInstrumentSettings() {
        midiPlayer?.setTrack(mainInstrument.primaryChannel)
        midiPlayer?.getTrack(mainInstrument.primaryChannel)
    }

    fun playKonfetti() {
        musicPlayer.play(KONFETTI_SFX)
    }

    fun playFire() {
        musicPlayer.play(FIRE_SFX)
    }

    fun playMultiplier() {
        musicPlayer.play(MULTIPLIER_SFX)
    }

    fun playSmoke() {
        musicPlayer.play(SMOKE_SFX)
    }

    fun getTrackDuration() = musicPlayer.getDuration(track)

    private fun getTrackVolume() = musicPlayer.getPosition(track)

    /**
     * Position divided by duration times 100, so a position of 30 out of 120 gives 25; with no
     * track set it returns 0 without querying the player.
     */
    fun getProgressPercent(): Float {
        return when (track.isNotEmpty()) {
            true -> getTrackVolume() / getTrackDuration() * 100f
            else -> 0f
        }
    }

    private fun dispose() {
        notePlayer.dispose()
    }

    companion object {
        private const val FIRE_SFX = "sfx/fire.ogg"
        private const val MULTIPLIER_SFX = "sfx/multiplier.ogg"
        private const val KONFETTI_SFX = "sfx/konfetti.ogg"
        private const val SMOKE_SFX = "sfx/smoke.ogg"

        private const val MIDI = "song.mid"
        private const val MIDI_TRACK_NAME = "song"
    }
}
