/*
 * Keeps the song_packs and songs tables in step with a pack list supplied by the caller, and reads
 * packs back as RxJava Singles. removeAll is the sync path. It reads the stored rows, inserts
 * incoming packs not yet stored along with their songs, and, when a segment is given, rewrites the
 * priority of stored packs that are also in the list. It then deletes stored packs missing from
 * the list together with their songs, all in one transaction. Duplicate hashes among incoming
 * packs are reported to the error listener but not rejected.
 */
package app.data

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.song.SongPackDbo
import app.storage.ErrorListener
import com.squareup.sqlbrite2.BriteDatabase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class SongPackRepository(
    private val database: BriteDatabase,
    private val errorLogger: ErrorListener
) : Repository<SongPackDbo> {

    private fun reportDuplicateHashes(collection: Collection<SongPackDbo>) {
        val uniqueHashes = mutableSetOf<String>()
        val uniquePacks = mutableListOf<SongPackDbo>()
        collection.forEach {
            // add returns false for a hash already seen, so only the first pack with each hash
            // enters uniquePacks.
            if (uniqueHashes.add(it.hash)) uniquePacks.add(it)
        }

        val duplicatedHashes = collection.minus(uniquePacks)
            .map { it.hash }
        // Every pack sharing a duplicated hash, including its first occurrence, is grouped, so one
        // error per hash lists all of those titles.
        collection.filter { duplicatedHashes.contains(it.hash) }
            .groupBy { it.hash }
            .forEach { (hash, group) ->
                var messageTitles = ""
                group.forEach {
                    messageTitles += "${it.title}; "
                }
                errorLogger.onError(
                    IllegalArgumentException(
                        "Duplicated hashes for: $messageTitles hash: $hash"
                    )
                )
            }
    }

    /**
     * Songs are removed by pack_id before the pack row itself. Inside removeAll both deletes run
     * within the same transaction.
     */
    private fun deletePackById(id: String) {
        database.delete("songs", "pack_id = ?", id)
        database.delete("song_packs", "hash = ?", id)
    }

    private fun insertPacks(packs: Collection<SongPackDbo>) {
        // Reporting does not filter anything: every pack is still inserted. With CONFLICT_REPLACE,
        // a later pack with the same hash replaces the earlier row.
        reportDuplicateHashes(packs)

        packs.forEach { insertPack(it) }
    }

    private fun insertPack(pack: SongPackDbo) {
        // Songs carry no id, so each insert adds a new row, tagged with the owning pack's hash in
        // pack_id.
        database.insert("song_packs", pack.packToContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
        pack.songs?.forEach {
            val cv = it.toContentValues()
            cv.put("pack_id", pack.hash)
            database.insert("songs", cv, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    private fun updatePack(pack: SongPackDbo) {
        // Matches the row by hash; if no row has that hash, nothing is written.
        database.update("song_packs", pack.packToContentValues(), "hash = ?", pack.hash)
    }

    override fun loadAll(): Single<List<SongPackDbo>> {
        return database.createQuery(
            "song_packs",
            "SELECT * FROM song_packs"
        ).mapToList { SongPackDbo().readPack(it) }.firstOrError()
    }

    /**
     * The argument is a complete SQL statement and runs as given against song_packs; findByQuery
     * builds one.
     */
    override fun findByName(query: String): Single<List<SongPackDbo>> {
        return database.createQuery(
            "song_packs",
            query
        ).mapToList { SongPackDbo().readPack(it) }.firstOrError()
    }

    override fun save(pack: SongPackDbo): Completable {
        // The update runs right away when save is called, before anyone subscribes, and the
        // returned Completable is already complete.
        updatePack(pack)
        return Completable.complete()
    }

    override fun removeAll(collection: Collection<SongPackDbo>, segment: String): Single<Boolean> {
        // An empty list returns true without touching the database, so it never clears the stored
        // packs.
        if (collection.isEmpty()) {
            return Single.just(true)
        }

        // Earlier packs in the collection get a higher priority
        if (segment.isNotEmpty()) {
            // For example, three packs get priorities 3, 2 and 1. This changes the caller's
            // objects, and new packs are inserted with these values.
            collection.forEachIndexed { index, pack ->
                pack.priority = collection.size - index
            }
        }

        // Only the first result of the flatMap is used and the subscription then ends.
        // first(false) emits false only if nothing arrives before completion.
        return database.createQuery("song_packs", "SELECT * FROM song_packs")
            .mapToList { SongPackDbo().readPack(it) }
            .flatMap { entities ->
                Observable.fromCallable {
                    // Packs are matched by hash only. A pack already stored is not re-inserted, so
                    // its stored fields stay as they are apart from the priority update below.
                    val packsToInsert = collection.filter { pack ->
                        entities.none { it.hash == pack.hash }
                    }
                    val packsToDelete = entities.filter { entity ->
                        collection.none { it.hash == entity.hash }
                    }

                    // markSuccessful must run before end for the changes to commit. Any exception
                    // skips it, so end rolls everything back and the error reaches the subscriber.
                    val transaction = database.newTransaction()
                    try {
                    insertPacks(packsToInsert)

                    if (segment.isNotEmpty()) {
                        val entitiesToUpdate = mutableListOf<SongPackDbo>()
                        // The stored entity keeps its own fields and takes only the incoming
                        // priority; updatePack then writes the whole entity back.
                        entities.forEach { entity ->
                            collection.firstOrNull {
                                it.hash == entity.hash
                            }?.let { pack ->
                                entity.priority = pack.priority
                                entitiesToUpdate.add(entity)
                            }
                        }
                        entitiesToUpdate.forEach { updatePack(it) }
                    }

                    packsToDelete.forEach { deletePackById(it.hash) }
                    transaction.markSuccessful()
                    } finally {
                        transaction.end()
                    }

                    true
                }
            }.first(false)
    }

    override fun findByQuery(id: String) =
        findByName("SELECT * FROM song_packs WHERE hash = " + DatabaseUtils.sqlEscapeString(id))

    override fun hasPending() = database.createQuery("song_packs",
        "SELECT count(*) FROM song_packs")
        .mapToOne { it.getInt(0) > 0 }
        .firstOrError()

}
