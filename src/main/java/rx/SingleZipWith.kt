/*
 * Zips a Single with another SingleSource into a Pair, with the receiver's value first.
 */
package rx

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction

fun <T, U> Single<T>.zipWith(other: SingleSource<U>): Single<Pair<T, U>> = this.zipWith(other, BiFunction{ t: T, u: U -> Pair(t, u)})
