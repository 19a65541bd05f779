/*
 * Combines two or three Singles into one that emits a Pair or Triple of their values. If any
 * source fails, the result fails with that error.
 */
package rx

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

object SingleZip {
    fun <T, U> zipPair(s1: SingleSource<T>, s2: SingleSource<U>): Single<Pair<T, U>> = Single.zip(s1, s2, BiFunction{ t: T, u: U -> Pair(t, u)})


    fun <T1, T2, T3> zipTriple(s1: SingleSource<T1>, s2: SingleSource<T2>, s3: SingleSource<T3>): Single<Triple<T1, T2, T3>> = Single.zip(s1, s2, s3, Function3{t1: T1, t2: T2, t3: T3 -> Triple(t1, t2, t3)})
}
