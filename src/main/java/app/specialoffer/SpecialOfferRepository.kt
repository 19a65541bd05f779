package app.specialoffer

import app.billing.BillingProduct
import com.dradario.integration.features.specialoffer.SpecialOfferFeature
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Data side of the special offer: the remote feature, its product, and the purchase.
 */
interface SpecialOfferRepository {
    fun purchase(purchaseSource: String): Completable
    val productInfo: Single<BillingProduct>
    val cachedFeature: Single<SpecialOfferFeature>
}
