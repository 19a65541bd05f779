/*
 * Joins storage and purchasing in one interface, adding setup from a product list with
 * purchase-notification, completion and error handlers.
 */
package app.billing

interface ProductsPurchaser: ProductsStorage, Purchaser {

    fun initWithProducts(
        productsList: List<BillingProduct>,
        purchaseNotificationCallback: PurchaseCallback,
        onInited: () -> Unit,
        onError: (Throwable) -> Unit
    )
}
