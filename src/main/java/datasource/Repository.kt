package datasource

import io.reactivex.Single

/**
 * A remote source of song packs; the segment selects the packs for one user segment ("" for all).
 */
interface Repository<T> {

    fun fetchSongPacks(segment: String): Single<List<T>>
}
