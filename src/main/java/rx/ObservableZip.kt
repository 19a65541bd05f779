/*
 * Zips two Observables into pairs, matching the nth item of each, ending with the shorter source.
 */
package rx

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

object ObservableZip {
    fun <T1, T2> zipToPair(source1: Observable<T1>, source2: Observable<T2>): Observable<Pair<T1, T2>> {
        return Observable.zip(source1, source2, BiFunction<T1, T2, Pair<T1, T2>> { t1, t2 -> t1 to t2 })
    }
}
