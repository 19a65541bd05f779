package songs

import app.instruments.PlaybackEvent
import com.leff.midi.MidiFile
import gameplay.GamePlayMusician
import gameplay.GamePlaySong
import instruments.Musician.Instrument
import io.reactivex.Observable
import io.reactivex.Single
import midi.Instrument as MidiInstrument
import position.Positioned
import java.io.File

/**
 * The song model of the game screen (implemented by app.playback.PlaybackRepository): the selected
 * song and musicians, the files of a song's parts, and the MIDI playback of the parts.
 */
interface SongPlaybackApi {
    fun loadSongs(): Single<GamePlaySong>

    fun loadMusicians(): Single<List<GamePlayMusician>>

    fun getTrackFile(song: GamePlaySong, instrument: Instrument): Single<File>

    fun getMidiFile(song: GamePlaySong, instrument: Instrument): Single<MidiFile>

    fun createPlayback(
        mainInstrument: MidiInstrument,
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile,
        outrunningMillis: Long,
        position: Positioned?
    ): Observable<PlaybackEvent>

    fun saveSelection(song: GamePlaySong?, musicians: List<GamePlayMusician>?)

    fun play()

    fun pause()

    fun stop()
}
