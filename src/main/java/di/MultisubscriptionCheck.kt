/*
 * Decides whether the user gets multisubscription access. It waits for the purchaser to report a
 * connection, then reads flags from IntegrationPreferences. Each instance is called like a
 * function and returns a one-shot Single.
 */
package di

import app.billing4.Purchaser
import java.util.concurrent.TimeUnit
import io.reactivex.Single

class MultisubscriptionCheck(
    private val purchaser: Purchaser,
    private val prefs: IntegrationPreferences
) : () -> Single<Boolean> {

    /**
     * The first purchaser state is ignored and only marks when to read the flag; if the stream
     * ends without a state, firstOrError fails.
     */
    private fun checkMultisubscription(): Single<Boolean> {
        return purchaser.observeState()
            .map { prefs.isMultisubscriptionEnabled }
            .firstOrError()
    }

    // A purchased bundle wins; otherwise the multisubscription flag decides, and any error yields false.
    override fun invoke(): Single<Boolean> {
        // If isConnected emits nothing within 8 seconds, the timeout error becomes false. A false
        // bundle flag is filtered out, which leaves the result empty and runs
        // checkMultisubscription instead.
        return purchaser.isConnected()
            .timeout(8000, TimeUnit.MILLISECONDS)
            .firstOrError()
            .map { prefs.isBundlePurchased }
            .filter { isBundlePurchased -> isBundlePurchased }
            .switchIfEmpty(checkMultisubscription())
            .onErrorReturn { false }
    }
}
