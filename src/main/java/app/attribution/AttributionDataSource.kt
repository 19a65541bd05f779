/*
 * Keeps the latest attribution map in memory in a BehaviorRelay: save replaces it, and the stream
 * from load replays the newest map to each new subscriber, emitting nothing before the first save.
 */
package app.attribution

import app.prefs3.PreferenceStore
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

class AttributionDataSource : PreferenceStore {
    private val dataSubject: Relay<Map<String, String>> = BehaviorRelay.create()
    private val dataStream: Observable<Map<String, String>> = dataSubject

    override fun save(data: Map<String, String>) {
        dataSubject.accept(data)
    }

    override fun load(): Observable<Map<String, String>> {
        return dataStream
    }
}
