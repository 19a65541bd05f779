package datasource

import instruments.GameSong
import instruments.Musician
import instruments.SongPack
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

    fun getCurrentPack(): Single<SongPack>

    fun getPack(hash: String): Single<SongPack>

    fun loadSongPacks(segment: String): Single<List<SongPack>>

    fun getSongPacks(): Single<List<SongPack>>

    fun updateGameSong(gameSong: GameSong): Completable

    fun setCurrentPackHash(hash: String)

    fun setDataCached(dataCached: Boolean)

    fun isDataCached(): Single<Boolean>

    fun savePack(songPack: SongPack): Completable
}
