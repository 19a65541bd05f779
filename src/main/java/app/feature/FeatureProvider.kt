package app.feature

import app.config.Keyed
import io.reactivex.Single

/**
 * Remote features by key, parsed as the given class (see app.ads.FeatureRepository).
 */
interface FeatureProvider {
    fun <T> get(key: String, clazz: Class<T>): Single<T>
}

/**
 * Looks the feature up by the template's own key and class; a failed lookup gives the template.
 */
fun <T : Keyed> FeatureProvider.getFeatureOrTemplate(template: T): Single<T> =
    get(template.key, template.javaClass).onErrorReturnItem(template)
