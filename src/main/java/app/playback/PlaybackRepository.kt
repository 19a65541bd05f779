package app.playback

import api.SongPlaybackApi
import app.files.FileProvider
import app.instruments.InstrumentEvent
import app.instruments.PlaybackEvent
import gameplay.GamePlaySong
import gameplay.Musician
import instruments.Performer.Instrument
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import midi.MidiInstrument
import midi.MidiPlayer2
import midifile.MidiFile
import midifile.MidiTrack
import position.Positioned
import qn.o_2
import qn.w_2
import storage.ValueSource

class PlaybackRepository(
    private val songsSource: ValueSource<GamePlaySong>,
    private val musiciansSource: ValueSource<List<Musician>>,
    private val assetFileProvider: FileProvider,
    private val storageFileProvider: FileProvider
) : SongPlaybackApi {
    override fun loadSongs(): w_2<GamePlaySong> = w_2.x(songsSource.get())

    /**
     * Always yields exactly three musicians, ordered guitarist, pianist, singer; a missing one
     * gets its Musician.fromInstrument default.
     */
    override fun loadMusicians(): w_2<List<Musician>> {
        val musicians = musiciansSource.get()
        return w_2.x(
            listOf(
                musicians.find(Instrument.GUITARIST),
                musicians.find(Instrument.PIANIST),
                musicians.find(Instrument.SINGER)
            )
        )
    }

    /**
     * Unlike getMidiFile, the singer is accepted here and an empty file name is not special-cased.
     */
    override fun getTrackFile(
        song: GamePlaySong,
        instrument: Instrument
    ): w_2<File> = w_2.x(song)
        .y { selected ->
            when (instrument) {
                Instrument.PIANIST -> selected.pianoFileName
                Instrument.GUITARIST -> selected.guitarFileName
                Instrument.SINGER -> selected.singerFileName
                Instrument.DRUMMER -> selected.drumFileName
            }
        }
        .y { fileName -> getMp3Path(song.isPredefined, song.songId, fileName) }
        .y { fileName -> song.selectFileProvider().getFile(fileName) }

    override fun getMidiFile(
        song: GamePlaySong,
        instrument: Instrument
    ): w_2<MidiFile> {
        val fileName = when (instrument) {
            Instrument.DRUMMER -> song.drumFileName
            Instrument.GUITARIST -> song.guitarFileName
            Instrument.PIANIST -> song.pianoFileName
            // Thrown directly at the call, not delivered through the returned value.
            Instrument.SINGER -> throw IllegalArgumentException(
                "instrument $instrument is not allowed here"
            )
        }

        return if (fileName.isEmpty() || fileName == "-1") {
            // The song has no part for this instrument: use a file with two empty tracks
            w_2.x(MidiFile(listOf(MidiTrack(), MidiTrack())))
        } else {
            w_2.x(song)
                .y { song.selectFileProvider() }
                .y { getMidiPath(song.isPredefined, song.songId, fileName) }
                .y { path ->
                    song.selectFileProvider().openStream(path)
                }
                .r { stream ->
                    try {
                        w_2.x(MidiFile(stream))
                    } catch (e: IOException) {
                        w_2.o(e)
                    }
                }
        }
    }

    override fun createPlayback(
        mainInstrument: MidiInstrument,
        drumFile: MidiFile,
        guitarFile: MidiFile,
        pianoFile: MidiFile,
        outrunningMillis: Long,
        position: Positioned?
    ): o_2<PlaybackEvent> =
        o_2.k { emitter ->
            MidiPlayer2.play(
                    drumFile,
                    guitarFile,
                    pianoFile,
                    mainInstrument,
                    outrunningMillis,
                    emitter
            )
        }.F {
            // Instrument events are held back by the outrunning time
            when (it) {
                is InstrumentEvent -> o_2.X(it).o(
                        outrunningMillis,
                        TimeUnit.MILLISECONDS
                )
                else -> o_2.X(it)
            }
        }

    /**
     * A null argument leaves the stored value untouched.
     */
    override fun saveSelection(song: GamePlaySong?, musicians: List<Musician>?) {
        song?.let { songsSource.set(it) }
        musicians?.let { musiciansSource.set(it) }
    }

    /**
     * Resumes, never starts: playback begins in createPlayback through MidiPlayer2.play.
     */
    override fun play() = MidiPlayer2.resume()

    override fun pause() = MidiPlayer2.stop()

    override fun stop() = MidiPlayer2.release()

    /**
     * The inner find is the standard predicate overload; the fallback means this never returns
     * null.
     */
    private fun List<Musician>.find(instrument: Instrument): Musician =
        find { it.instrumentType == instrument }
            ?: Musician.fromInstrument(instrument)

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

    /**
     * songId only matters for non-predefined songs. Example: predefined "kick" with "mid" gives
     * "sfx/drum_game/kick.mid"; otherwise, with songId "s1", it gives ".packs/s1/drums/kick.mid".
     */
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

    /**
     * Pairs with getPath: predefined songs use the asset provider with sfx/drum_game paths, others
     * the storage provider with .packs paths.
     */
    private fun GamePlaySong.selectFileProvider(): FileProvider =
        if (isPredefined) assetFileProvider else storageFileProvider

    private companion object {
        const val DRUM_GAME_PREDEFINED_SONG_DIR = "sfx/drum_game"
    }
}
