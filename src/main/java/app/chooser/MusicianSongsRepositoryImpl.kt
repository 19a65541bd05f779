/*
 * Implements GameSongsModel by delegating reads and writes of songs and musicians to
 * SongPackRepository, and pack downloads to SongPackDownloader. Reads are returned as Rx streams
 * the caller must subscribe to, while saving and downloading start work at once.
 */
package app.chooser

import instruments.GameSong
import instruments.Musician
import prefs.IntegrationPreferences
import io.reactivex.Observable
import io.reactivex.Single
import datasource.SongPackRepository

open class MusicianSongsRepositoryImpl(
    private val songPackRepo: SongPackRepository,
    private val packsDownloader: SongPackDownloader,
    protected val integrationPreferences: IntegrationPreferences
) : GameSongsModel {

    override fun getUserSongs(): Observable<Musician> {
        // The repository yields the whole list in one Single, and it is flattened into one
        // emission per musician; an empty list completes without emitting anything.
        return songPackRepo.getUserSongs()
            .flatMapObservable { Observable.fromIterable(it) }
    }

    override fun getGameSongs(): Single<GameSong> {
        return songPackRepo.getCurrentPack().map { it.gameSong }
    }

    override fun getMusicians(): Single<MutableList<Musician>> {
        return songPackRepo.getMusicians().map { it.toMutableList() }
    }

    override fun saveMusicians(musicians: MutableList<Musician>) {
        songPackRepo.setMusicians(musicians)
    }

    override fun downloadPacks() {
        // The download is started here and not returned, so callers cannot wait on it; errors are
        // only printed to the stack trace.
        packsDownloader.startDownload().subscribe({}, Throwable::printStackTrace)
    }


}
