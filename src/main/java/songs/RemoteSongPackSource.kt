/*
 * Fetches song pack lists from the remote API, passing the current build number with each request.
 */
package songs

import app.catalog.SongPack
import app.catalog.PacksIndex
import com.dradario.integration.data.api.SongPacksApiService
import datasource.Repository
import io.reactivex.Single

class RemoteSongPackSource(
    private val packsApi: SongPacksApiService,
    private val buildNumberProvider: () -> Int
) : Repository<SongPack> {

    override fun fetchSongPacks(segment: String): Single<List<SongPack>> {
        val buildNumber = buildNumberProvider()
        // An empty segment falls back to the request without a hash. For example, "" uses
        // getSongPacksResponse(buildNumber), while "abc" uses getSongPacksResponse("abc",
        // buildNumber).
        val response = segment.takeUnless(CharSequence::isEmpty)
            ?.let { hash -> packsApi.getSongPacksResponse(hash, buildNumber) }
            ?: packsApi.getSongPacksResponse(buildNumber)
        // A response whose pack list is null yields an empty list.
        return response.map { it.packs.orEmpty() }
    }
}
