/*
 * Holds the latest parsed value of each registered feature in a map keyed by feature key. Each
 * registration subscribes to the locator subject, fetching the feature again on the io scheduler
 * whenever a new locator arrives and replacing its entry; all subscriptions go into one
 * CompositeDisposable.
 */
package app.features

import android.util.Log
import app.config.Keyed
import app.services.ServiceLocator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
class FeatureRegistry(private val featuresBS: BehaviorSubject<ServiceLocator>) : FeatureRegistrar {
    private val featuresByKey: MutableMap<String, Keyed> = ConcurrentHashMap()
    private val disposables = CompositeDisposable()

    override fun <F: Keyed> registerFeatures(features: List<F>) {
        for (feature in features) {
            registerFeature(feature)
        }
    }

    fun <F: Keyed> registerFeature(feature: F) {
        disposables.add(subscribeFeature(feature))
    }

    private fun <F: Keyed> subscribeFeature(feature: F): Disposable {
        return loadFeature(feature.key, feature::class.java as Class<F>)
                .subscribe(
                        { featuresByKey[feature.key] = it },
                        { Log.e(TAG, it.message ?: "feature ${feature::class.java.simpleName} not parsed", it) }
                )
    }

    private fun <T : Keyed> loadFeature(name: String, clazz: Class<T>): Observable<T> {
        Log.d("Threading", "calling thread id = " + Thread.currentThread().id)

        // switchMap abandons a parse still running for an older locator, and the BehaviorSubject
        // replays its current locator to late registrations.
        return featuresBS.switchMap { provider ->
            Observable.defer {
                Log.d("Threading", "parsing thread id = " + Thread.currentThread().id)
                // A null result makes just throw inside defer, so it is logged as an error and
                // that feature then ignores later locators.
                Observable.just(provider.getService(name, clazz))
            }.subscribeOn(Schedulers.io())
        }
    }

    companion object {
        private val TAG = FeatureRegistry::class.java.simpleName
    }
}
