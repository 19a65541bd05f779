/*
 * Reads songs from the songs table through BriteDatabase, each query returning the current rows as
 * a Single. findByQuery picks out one pack's songs by the hash stored in their pack_id column.
 */
package app.data

import android.database.DatabaseUtils
import app.song.SongDbo
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Completable
import io.reactivex.Single

class SongRepository(private val database: BriteDatabase) : Repository<SongDbo> {

    override fun loadAll(): Single<List<SongDbo>> {
        return database.createQuery(
            "songs",
            "SELECT * FROM songs"
        ).mapToList { SongDbo().readSong(it) }.firstOrError()
    }

    override fun findByName(query: String): Single<List<SongDbo>> {
        return database.createQuery(
            "songs",
            query
        ).mapToList { SongDbo().readSong(it) }.firstOrError()
    }

    override fun save(pack: SongDbo): Completable {
        TODO("not implemented")
    }

    override fun removeAll(
        collection: Collection<SongDbo>,
        segment: String
    ): Single<Boolean> {
        TODO("not implemented")
    }

    override fun findByQuery(id: String) =
        findByName("SELECT * FROM songs WHERE pack_id = " + DatabaseUtils.sqlEscapeString(id))

    override fun hasPending(): Single<Boolean> {
        TODO("not implemented")
    }

}
