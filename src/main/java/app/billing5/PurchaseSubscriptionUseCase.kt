/*
 * Sends a subscription's SKU and purchase token to the server, together with the device's Firebase
 * messaging token, which is fetched first.
 */
package app.billing5

import app.catalog.SubscriptionInfo
import com.dradario.integration.data.api.PurchaseApiService
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PurchaseSubscriptionUseCase(
    private val purchaseApiService: PurchaseApiService,
) : (String, String) -> Completable {

    override fun invoke(sku: String, purchaseToken: String): Completable {
        // The API call starts only after the token arrives, so a token failure fails the
        // Completable and nothing is sent.
        return getFcmToken()
            .map { token -> SubscriptionInfo(token, sku, purchaseToken) }
            .flatMapCompletable { subscriptionInfo ->
                purchaseApiService.sendSubscriptionInfo(subscriptionInfo)
                    .subscribeOn(Schedulers.io())
            }
    }

    private fun getFcmToken(): Single<String> {
        // The Task is bridged into a Maybe, and toSingle turns an empty completion into an error.
        val task = FirebaseMessaging.getInstance().token
        return Maybe
            .create<String> { emitter -> TaskEmitterListener.attachListeners(emitter, task) }
            .toSingle()
    }

}
