/*
 * Declares a Song repository whose fetch operation takes a segment key.
 */
package songs

import app.catalog.Song
import datasource.Repository
import io.reactivex.Single

class UnsupportedSongPackSource : Repository<Song> {
    override fun fetchSongPacks(segment: String): Single<List<Song>> = TODO("not implemented")
}
