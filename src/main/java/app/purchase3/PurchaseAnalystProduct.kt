package app.purchase3

/**
 * Class to keep properties needed by [PurchaseAnalyst].
 *
 * @property sku product id
 * @property isSubscription is subscription purchase
 * @property isTrial is trial subscription purchase
 * @property price price of product
 * @property currency price currency
 * @property orderId id of purchase from marketplace
 * @property purchaseToken purchase token
 * @property legalityState purchase legality state: legit, fake or not detected yet
 * @property quantity purchased quantity
 */
class PurchaseAnalystProduct(
        val sku: String,
        val isSubscription: Boolean,
        val isTrial: Boolean,
        val price: Float,
        val currency: String,
        val orderId: String,
        val purchaseToken: String,
        val legalityState: PurchaseStatus,
        val quantity: Int
)
