/*
 * Caches remote features by key in memory; once a value for a key is stored, later requests are
 * answered from the map without a remote call.
 */
package app.ads

import android.util.ArrayMap
import app.feature.FeatureProvider
import app.rx.PromoManager
import app.config.Keyed as Feature
import io.reactivex.Single

class FeatureRepository(private val remoteConfig: PromoManager) : FeatureProvider {

    private val features = ArrayMap<String, Feature>()

    override fun <T> get(key: String, clazz: Class<T>): Single<T> {
        return if (features.containsKey(key)) {
            Single.just(features[key] as T)
        } else {
            // Stores every emitted value but completes with the first; a stream that ends without
            // emitting yields an error and caches nothing.
            remoteConfig.promoController2
                .getFeature(key, clazz)
                .doOnNext { features[key] = it as Feature }
                .firstOrError()
        }
    }
}
