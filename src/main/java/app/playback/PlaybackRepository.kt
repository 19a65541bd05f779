/*
 * Supplies songs, musicians, per-instrument files and MIDI playback for gameplay. Saved selections
 * come from value sources. Each song's per-instrument file names are turned into files or streams.
 * Predefined songs use the asset provider under a fixed directory, and other songs use the storage
 * provider under a per-song pack path, so isPredefined decides both the path and the provider.
 * Parsed drum, guitar and piano MIDI files go to MidiPlayer2, whose events come back through an
 * observable.
 */
package app.playback

import songs.SongPlaybackApi
import app.files.FileProvider
import app.instruments.InstrumentEvent
import app.instruments.PlaybackEvent
import gameplay.GamePlaySong
import gameplay.GamePlayMusician as Musician
import instruments.Musician.Instrument
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import midi.Instrument as MidiInstrument
import midi.MidiPlayer2
import com.leff.midi.MidiFile
import com.leff.midi.MidiTrack
import position.Positioned
import io.reactivex.Observable
import io.reactivex.Single
import storage.ValueSource

class PlaybackRepository(
    private val songsSource: ValueSource<GamePlaySong>,
    private val musiciansSource: ValueSource<List<Musician>>,
    private val assetFileProvider: FileProvider,
    private val storageFileProvider: FileProvider
) : SongPlaybackApi {
    /**
     * The source is read when this method is called, not on subscription, so a failure in get is
     * thrown to the caller rather than emitted.
     */
    override fun loadSongs(): Single<GamePlaySong> = Single.just(songsSource.get())

    override fun loadMusicians(): Single<List<Musician>> {
        // Always yields three musicians in guitarist, pianist, singer order; a missing instrument
        // is filled by Musician.create rather than dropped.
        val musicians = musiciansSource.get()
        return Single.just(
            listOf(
                musicians.find(Instrument.GUITARIST),
                musicians.find(Instrument.PIANIST),
                musicians.find(Instrument.SINGER)
            )
        )
    }

    /**
     * For example, a predefined song whose guitarFileName is "intro" resolves to
     * sfx/drum_game/intro.mp3 from the asset provider; empty or "-1" names get no special handling
     * here.
     */
    override fun getTrackFile(
        song: GamePlaySong,
        instrument: Instrument
    ): Single<File> = Single.just(song)
        .map { selected ->
            when (instrument) {
                Instrument.PIANIST -> selected.pianoFileName
                Instrument.GUITARIST -> selected.guitarFileName
                Instrument.SINGER -> selected.singerFileName
                Instrument.DRUMMER -> selected.drumFileName
            }
        }
        .map { fileName -> getMp3Path(song.isPredefined, song.id, fileName) }
        .map { fileName -> song.selectFileProvider().getFile(fileName) }

    override fun getMidiFile(
        song: GamePlaySong,
        instrument: Instrument
    ): Single<MidiFile> {
        // Singer has no MIDI part, so this throws IllegalArgumentException from the call itself
        // rather than returning an error Single.
        val fileName = when (instrument) {
            Instrument.DRUMMER -> song.drumFileName
            Instrument.GUITARIST -> song.guitarFileName
            Instrument.PIANIST -> song.pianoFileName
            Instrument.SINGER -> throw IllegalArgumentException(
                "instrument $instrument is not allowed here"
            )
        }

        return if (fileName.isEmpty() || fileName == "-1") {
            // The song has no part for this instrument: use a file with two empty tracks
            Single.just(MidiFile(MidiFile.DEFAULT_RESOLUTION, arrayListOf(MidiTrack(), MidiTrack())))
        } else {
            // For example, a non-predefined song with id "abc" and drum name "beat" is read from
            // .packs/abc/drums/beat.mid through the storage provider.
            Single.just(song)
                .map { song.selectFileProvider() }
                .map { getMidiPath(song.isPredefined, song.id, fileName) }
                .map { path ->
                    song.selectFileProvider().getStream(path)
                }
                .flatMap { stream ->
                    try {
                        // use closes the stream even when parsing fails, and an IOException is
                        // returned as an error Single.
                        Single.just(stream.use { MidiFile(it) })
                    } catch (e: IOException) {
                        Single.error(e)
                    }
                }
        }
    }

    /**
     * MidiPlayer2.play pushes events into the emitter. With outrunningMillis 200, an
     * InstrumentEvent emitted at time t arrives at t+200 on RxJava's computation scheduler, while
     * other events pass at once, so their relative order can change.
     */
    override fun createPlayback(
        mainInstrument: MidiInstrument,
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile,
        outrunningMillis: Long,
        position: Positioned?
    ): Observable<PlaybackEvent> =
        Observable.create<PlaybackEvent> { emitter ->
            MidiPlayer2.play(
                    drumFile,
                    guitarFile,
                    pianoFile,
                    mainInstrument,
                    outrunningMillis,
                    emitter
            )
        }.flatMap {
            // Instrument events are held back by the outrunning time
            when (it) {
                is InstrumentEvent -> Observable.just<PlaybackEvent>(it).delay(
                        outrunningMillis,
                        TimeUnit.MILLISECONDS
                )
                else -> Observable.just<PlaybackEvent>(it)
            }
        }

    /**
     * Either argument may be null, and a null one leaves its stored value untouched.
     */
    override fun saveSelection(song: GamePlaySong?, musicians: List<Musician>?) {
        song?.let { songsSource.saveSong(it) }
        musicians?.let { musiciansSource.saveSong(it) }
    }

    override fun play() = MidiPlayer2.resume()

    override fun pause() = MidiPlayer2.stop()

    override fun stop() = MidiPlayer2.release()

    /**
     * The first musician with a matching instrument wins, and later duplicates are ignored.
     */
    private fun List<Musician>.find(instrument: Instrument): Musician =
        find { it.instrumentType == instrument }
            ?: Musician.create(instrument)

    private fun getMidiPath(
        isPredefined: Boolean,
        songId: String,
        fileName: String
    ): String = getPath(isPredefined, songId, fileName, "mid")

    private fun getMp3Path(
        isPredefined: Boolean,
        songId: String,
        fileName: String
    ): String = getPath(isPredefined, songId, fileName, "mp3")

    private fun getPath(
        isPredefined: Boolean,
        songId: String,
        fileName: String,
        extension: String
    ): String =
        if (isPredefined) {
            "$DRUM_GAME_PREDEFINED_SONG_DIR/$fileName.$extension"
        } else {
            ".packs/$songId/drums/$fileName.$extension"
        }

    private fun GamePlaySong.selectFileProvider(): FileProvider =
        if (isPredefined) assetFileProvider else storageFileProvider

    private companion object {
        const val DRUM_GAME_PREDEFINED_SONG_DIR = "sfx/drum_game"
    }
}
