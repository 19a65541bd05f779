package app.lifecycle

import qn.Completable
import qn.Observable
import qo.Schedulers
import scheduler.GdxScheduler

/**
 * Work runs on io threads; results are delivered on GdxScheduler.
 */
internal fun Completable.subscribeOnGdx(): Completable {
	return this.subscribeOn(Schedulers.io()).observeOn(GdxScheduler)
}

internal fun <T : Any> Observable<T>.subscribeOnGdx(): Observable<T> {
	return this.subscribeOn(Schedulers.io()).observeOn(GdxScheduler)
}
