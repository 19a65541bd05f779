/*
 * Wraps a JsonFeatureProvider over the given JSON in the app's FeatureProvider interface, so tests
 * can hand in remote-config features as plain JSON; the logger drops all messages.
 */
package app.features

import app.feature.FeatureProvider
import app.logging.Logger
import io.reactivex.Single
import org.json.JSONObject

/** Test input: the remote config's features as JSON, read through the app's JsonFeatureProvider. */
fun servedFeatures(json: String): FeatureProvider {
    val remote = JsonFeatureProvider(JSONObject(json), HashMap(), object : Logger {
        override fun logException(tag: String, error: Throwable?) = Unit
        override fun logWarning(tag: String, message: String) = Unit
        override fun logVerbose(tag: String, message: String) = Unit
        override fun logDebug(tag: String, message: String) = Unit
        override fun logError(tag: String, message: String) = Unit
    })
    return object : FeatureProvider {
        // fromCallable defers the lookup until subscription. A missing or unreadable feature ends
        // the Single with NoSuchElementException naming the key, since a Single cannot emit null.
        override fun <T> get(key: String, clazz: Class<T>): Single<T> =
            Single.fromCallable { remote.getService(key, clazz) ?: throw NoSuchElementException(key) }
    }
}
