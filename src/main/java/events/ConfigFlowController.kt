package events

import app.billing.BillingProduct
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Read side of the remote-config promo flow: the products promos name, and whether the config is
 * ready.
 */
interface ConfigFlowController {
    fun observeNamedPromos(): Single<Set<BillingProduct>>
    fun observeReady(): Observable<Boolean>
}
