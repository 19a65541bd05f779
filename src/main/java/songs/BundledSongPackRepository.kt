/*
 * Serves the bundled song packs as an in-memory repository instead of a database. The pack records
 * are built once from BundledSongPack when the repository is created. Saving copies progress onto
 * those same records, so later loads return the updated high score and rating.
 */
package songs

import app.data.Repository
import app.song.SongPackDbo
import io.reactivex.Completable
import io.reactivex.Single

class BundledSongPackRepository : Repository<SongPackDbo> {

    //@formatter:off
    /*=================================
                                        internal data
      =================================*/

    private fun createPack(pack: BundledSongPack) = SongPackDbo().apply {
        hash = pack.packKey
        title = pack.displayName
        artist = pack.genre
        iconUrl = "file:///android_asset/gfx/game/bundle/${pack.imageFileName}"
        isPredefined = true
    }

    /**
     * Built once per repository instance. Every load below hands out these same objects, so
     * updatePack's changes are visible to later callers.
     */
    private val packs = BundledSongPack.values().map(::createPack)

    /*=================================
                                      API methods
      =================================*/

    override fun hasPending() = Single.just(true)

    override fun save(pack: SongPackDbo) = updatePack(pack)

    // Copies the progress of the given pack onto the matching bundled pack
    private fun updatePack(pack: SongPackDbo) = Completable.fromAction {
        // If no bundled pack has this hash, first throws NoSuchElementException, which the
        // Completable reports as an error.
        val stored = packs.first { it.hash == pack.hash }
        stored.highScore = pack.highScore
        stored.rating = pack.rating
    }

    override fun removeAll(collection: Collection<SongPackDbo>, segment: String) = throw NotImplementedError()

    override fun loadAll() = Single.just(packs)

    /**
     * The query is ignored. Every bundled pack is returned.
     */
    override fun findByName(query: String) = Single.just(packs)

    /**
     * Matches on the pack key stored as hash. An unknown id gives an empty list, not an error.
     */
    override fun findByQuery(id: String) = Single.just(packs.filter { it.hash == id })
    //@formatter:on
}
