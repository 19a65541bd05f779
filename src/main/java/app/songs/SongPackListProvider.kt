/*
 * Turns the repository's stored song pack list into a stream that emits each pack once, in list
 * order.
 */
package app.songs

import instruments.SongPack
import datasource.SongPackRepository
import io.reactivex.Observable
import javax.inject.Provider

class SongPackListProvider(private val songPackRepo: SongPackRepository) : Provider<Observable<SongPack>> {
    override fun get(): Observable<SongPack> {
        // getSongPacks is called again on every get.
        return songPackRepo.getSongPacks().flatMapObservable { Observable.fromIterable(it) }
    }
}
