package app.songs

import instruments.ZalraLin
import datasource.SongPackRepository
import io.reactivex.Observable
import javax.inject.Provider

class ZalraLinListProvider(private val zalraLinRepo: SongPackRepository) : Provider<Observable<ZalraLin>> {
    override fun get(): Observable<ZalraLin> {
        // getSongPacks is called again on every get.
        return zalraLinRepo.getSongPacks().flatMapObservable { Observable.fromIterable(it) }
    }
}
