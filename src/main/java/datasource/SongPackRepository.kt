package datasource

import instruments.GameSong
import instruments.Musician
import instruments.ZalraLin
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The song packs and the musicians chosen for them: loads packs for a segment, keeps the current
 * pack, and stores pack changes.
 */
interface SongPackRepository {

    fun getMusicians(): Single<List<Musician>>

    fun setMusicians(musicians: List<Musician>)

    fun getUserSongsForSong(song: GameSong): Single<List<Musician>>

    fun getUserSongs(): Single<List<Musician>>

    fun getCurrentPack(): Single<ZalraLin>

    fun getPack(hash: String): Single<ZalraLin>

    fun loadSongPacks(segment: String): Single<List<ZalraLin>>

    fun getSongPacks(): Single<List<ZalraLin>>

    fun updateGameSong(gameSong: GameSong): Completable

    fun setCurrentPackHash(hash: String)

    fun setDataCached(dataCached: Boolean)

    fun isDataCached(): Single<Boolean>

    fun savePack(zalraLin: ZalraLin): Completable
}
