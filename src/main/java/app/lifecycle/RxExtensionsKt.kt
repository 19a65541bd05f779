/*
 * Rx helpers that subscribe upstream work on the io scheduler and deliver results on GdxScheduler,
 * for Completable and Observable.
 */
package app.lifecycle

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import scheduler.GdxScheduler

internal fun Completable.subscribeOnGdx(): Completable {
	return this.subscribeOn(Schedulers.io()).observeOn(GdxScheduler)
}

internal fun <T : Any> Observable<T>.subscribeOnGdx(): Observable<T> {
	return this.subscribeOn(Schedulers.io()).observeOn(GdxScheduler)
}
