/*
 * Joins pack storage, song storage and integration preferences behind SongPackRepository. The
 * current pack hash and the chosen musician ids live in preferences and are read on each use.
 * Records from storage are mapped to domain objects by PackMapper. loadSongPacks sets an in-memory
 * cached flag that callers can also set directly.
 */
package songs

import app.catalog.Song
import app.song.SongDbo
import app.song.SongPackDbo
import datasource.SongPackRepository
import instruments.GameSong
import instruments.Musician
import instruments.SongPack
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import pack.mapper.PackMapper
import prefs.IntegrationPreferences
import repository.Repository

class SongPackManager(
    private val songPackStorage: Repository<app.catalog.SongPack, SongPackDbo>,
    private val integrationPreferences: IntegrationPreferences,
    private val songStorage: Repository<Song, SongDbo>
) : SongPackRepository {

    /**
     * Held only in memory, so it resets to false with each new instance.
     */
    private var dataCached = false
    /**
     * Read from preferences on every access, so setCurrentPackHash affects later calls at once.
     */
    private val currentPackHash: String get() = integrationPreferences.currentHash
    private val songMapper = PackMapper()

    override fun getMusicians(): Single<List<Musician>> {
        val musicianIds = integrationPreferences.musiciansIds
        val sb = StringBuilder("SELECT * FROM songs WHERE ")
        // With no ids, the condition "1 = 0" matches no rows, so only the default musicians are
        // returned.
        if (musicianIds.isEmpty()) {
            sb.append("1 = 0")
        }
        // Ids are joined with "or". For example, [3, 7] builds "SELECT * FROM songs WHERE id = 3
        // or id = 7".
        musicianIds.forEachIndexed { index, id ->
            sb.append("id = $id")
            if (index != musicianIds.size - 1) {
                sb.append(" or ")
            }
        }
        return songStorage
            .findByQuery(sb.toString())
            .flatMapObservable { Observable.fromIterable(it) }
            .map(songMapper::dboToPage)
            .toList()
            .map { musicians ->
                val defaultMusicians = Musician.musicians.toMutableList()
                // Each stored musician replaces the default at its instrument's index, so the list
                // keeps one entry per default slot.
                musicians.forEach { musician -> defaultMusicians[musician.instrumentType.index] = musician }
                defaultMusicians
            }
    }

    override fun setMusicians(musicians: List<Musician>) {
        integrationPreferences.musiciansIds = musicians.map { it.id }
    }


    /**
     * Any lookup failure is turned into an empty list instead of an error.
     */
    override fun getUserSongsForSong(song: GameSong): Single<List<Musician>> = songStorage
        .findById(song.hash)
        .map(songMapper::dbosToPages)
        .onErrorReturn { emptyList() }

    override fun getUserSongs(): Single<List<Musician>> {
        // Throws IllegalArgumentException at call time, before any Single is returned, when no
        // current pack is set.
        require(currentPackHash.isNotEmpty()) { "current song pack hash = null" }
        return songStorage.findById(currentPackHash).map(songMapper::dbosToPages)
    }

    override fun getCurrentPack() = getPack(currentPackHash)

    override fun getPack(hash: String): Single<SongPack> {
        // Starting from Single.just means an empty hash becomes an error signal rather than a
        // thrown exception. If the lookup finds no pack, first() throws inside map and is likewise
        // emitted as an error.
        return Single.just(hash)
            .flatMap {
                if (it.isNotEmpty()) {
                    songPackStorage.findById(hash).map { packs -> songMapper.pojoToPack(packs.first()) }
                } else {
                    Single.error(Exception("hash = null"))
                }
            }
    }

    override fun loadSongPacks(segment: String): Single<List<SongPack>> {
        return songPackStorage.loadData(segment)
            .map(songMapper::pojosToPacks)
            // cached once any pack other than the predefined ones has been loaded
            .doOnSuccess { dataCached = it.any { pack -> !pack.gameSong.isPredefined } }
            .doOnError { it.printStackTrace() }
    }

    override fun getSongPacks(): Single<List<SongPack>> {
        return songPackStorage
            .findAll()
            .map(songMapper::pojosToPacks)
    }

    override fun updateGameSong(gameSong: GameSong): Completable {
        // Loads the stored pack, replaces its game song, and then writes the whole pack back
        // through savePack.
        return getPack(gameSong.hash).flatMapCompletable { songPack ->
            songPack.gameSong = gameSong
            savePack(songPack)
        }
    }

    override fun setCurrentPackHash(hash: String) {
        integrationPreferences.currentHash = hash
    }

    override fun setDataCached(dataCached: Boolean) {
        this.dataCached = dataCached
    }

    override fun isDataCached() = Single.just(dataCached)

    override fun savePack(songPack: SongPack): Completable = songPackStorage.updateData(songMapper.packToPojo(songPack))
}
