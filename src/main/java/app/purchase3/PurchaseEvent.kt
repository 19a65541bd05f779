package app.purchase3

/**
 * Helper class with lazy parameters extraction to prevent duplication in purchase events logging.
 *
 * @property product purchased product
 * @property source purchase call place
 * @property extraParams extra screen parameters to add to event
 */
internal data class PurchaseEvent(
        private val product: PurchaseAnalystProduct,
        private val source: String,
        private val extraParams: Map<String, String>?
) {

    /**
     * This works on a copy of paramsWithoutPayment, so adding the order id and token never alters
     * that cached map.
     */
    val paramsWithPayment: Map<String, String> by lazy {
        paramsWithoutPayment.toMutableMap()
                .also {
                    it["order_id"] = product.orderId
                    it["purchase_token"] = product.purchaseToken
                }
    }

    val paramsWithoutPayment: Map<String, String> by lazy {
        mutableMapOf(
                "price" to product.price.toString(),
                "currency" to product.currency,
                "screen_name" to source,
                "product_id" to product.sku
        ).apply {
            // Subscriptions report the trial flag and one-off purchases report quantity.
            // extraParams go last and can overwrite any key above.
            if (product.isSubscription)
                put("trial", product.isTrial.toString())
            else
                put("quantity",product.quantity.toString())
            putAll(extraParams)
        }
    }

    companion object

}
