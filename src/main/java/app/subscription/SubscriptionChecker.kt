/*
 * Checks whether this app is subscribed by calling the remote API with the package name and the
 * shared ID. A successful answer is saved to SubscriptionPrefs. Any failure falls back to the last
 * saved value, which is false if nothing was ever saved. The network call runs on the calling
 * thread.
 */
package app.subscription

import android.app.Application
import app.soltario.SharedIdManager
import app.subscription2.Environment2
import app.subscription2.SubscriptionApi
import java.io.IOException

class SubscriptionChecker(
        private val application: Application,
        environment: Environment2 = Environment2.PROD
) {
    private val client = SubscriptionApi(environment)
    private val storage = SubscriptionPrefs(application)

    fun isSubscribed(): Boolean {
        val subscriptionResponce = try {
            client.fetchSubscribedStatus(application.packageName, SharedIdManager.getId()).apply {
                // An unsuccessful response is thrown as an exception so it takes the same fallback
                // path as a network error, and the stored value is not overwritten.
                if (!success) throw IOException(error)
                storage.setSubscribed(subscribed)
            }
        } catch(error: Throwable) {
            null
        }
        // Falls back to the last stored status when the request fails
        return subscriptionResponce?.subscribed ?: storage.isSubscribed()
    }
}
