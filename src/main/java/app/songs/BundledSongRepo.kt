/*
 * Builds a cold Observable that reads one bundled JSON asset, parses its instruments, emits each
 * kit separately, drops two presets and flags two named kits unselectable.
 */
package app.songs

import android.content.Context
import app.loader.JsonLoader
import kit.DrumsData
import javax.inject.Provider
import io.reactivex.Observable

class BundledSongRepo(private val context: Context) : Provider<Observable<DrumsData>> {
    override fun get(): Observable<DrumsData> {
        // The chain runs per subscription, so every subscriber re-reads and re-parses the asset.
        return Observable.just("data/data_all.json")
            .map {
                // read the text from the assets
                context.assets.open(it).bufferedReader().use {
                    it.readText()
                }
            }
            .map {
                JsonLoader.parseInstruments(it)
            }
            .map {
                it.values()
            }
            .flatMapIterable { it }
            .filter { it.preset != -1 && it.preset != 7 }
            .doOnNext {
                // Mutates each emitted kit in place before downstream sees it.
                it.selectable = it.name != "Rock kit" && it.name != "Jazz kit"
            }
    }
}
