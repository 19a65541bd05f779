package app.billing5

import app.billing.BillingProduct
import app.component2.LifecycleCallback
import io.reactivex.Observable

/**
 * The purchaser as the main activity sees it: follows its lifecycle, takes the promo products
 * and reports the premium state.
 */
interface IGooglePurchaser : LifecycleCallback {
    fun observePremium(): Observable<Boolean>

    fun setNamedPromos(promos: Set<BillingProduct>)
}
