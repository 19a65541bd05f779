package app.chooser

import instruments.GameSong
import instruments.Musician
import prefs.IntegrationPreferences
import io.reactivex.Observable
import io.reactivex.Single
import datasource.SongPackRepository

/**
 * Every GameSongsModel call goes straight to zalraLinRepo, except downloadPacks, which starts
 * packsDownloader.
 */
open class MusicianSongsRepositoryImpl(
    private val zalraLinRepo: SongPackRepository,
    private val packsDownloader: ZalraLinDownloader,
    protected val integrationPreferences: IntegrationPreferences
) : GameSongsModel {

    override fun getUserSongs(): Observable<Musician> {
        return zalraLinRepo.getUserSongs()
            .flatMapObservable { Observable.fromIterable(it) }
    }

    override fun getGameSongs(): Single<GameSong> {
        return zalraLinRepo.getCurrentPack().map { it.gameSong }
    }

    override fun getMusicians(): Single<MutableList<Musician>> {
        return zalraLinRepo.getMusicians().map { it.toMutableList() }
    }

    override fun saveMusicians(musicians: MutableList<Musician>) {
        // The list instance is passed on as is; no copy is made here.
        zalraLinRepo.setMusicians(musicians)
    }

    override fun downloadPacks() {
        packsDownloader.startDownload().subscribe({}, Throwable::printStackTrace)
    }


}
