/*
 * Declares the purchasing operations: registering an init listener, connecting, verifying a
 * product and buying it. connect and verifyPurchase report back through lambdas, while buy reports
 * through a PurchaseCallback with optional params.
 */
package app.billing

interface Purchaser {

    fun setInitListener(listener: InitCallback)

    fun connect(onCleared: () -> Unit, onError: (Throwable) -> Unit)

    fun verifyPurchase(
        product: BillingProduct,
        onCleared: (BillingProduct) -> Unit,
        onError: (BillingProduct, Throwable) -> Unit
    )

    fun buy(
        product: BillingProduct,
        callback: PurchaseCallback,
        source: String,
        params: Map<String, String>? = null
    )
}
