/*
 * Converts billing products into the product model used for purchase analytics; the conversion is
 * an extension function brought into scope with with(ProductMapper).
 */
package purchase.bridge

import app.billing.BillingProduct
import app.purchase3.PurchaseAnalystProduct
import app.purchase3.PurchaseStatus

object ProductMapper {
    /**
     * Maps each of the three legality states to the status of the same name; since the when is
     * exhaustive, a new enum value will not compile until it is mapped here.
     */
    private fun mapStatus(status: BillingProduct.LegalityState) = when (status) {
        BillingProduct.LegalityState.FAKE -> PurchaseStatus.FAKE
        BillingProduct.LegalityState.LEGAL -> PurchaseStatus.LEGAL
        BillingProduct.LegalityState.NOT_DETECTED -> PurchaseStatus.NOT_DETECTED
    }

    /**
     * isSubscription is true only for the SUBSCRIPTION product type, and quantity is always 1.
     */
    fun BillingProduct.mapToPurchaseAnalystProduct() = PurchaseAnalystProduct(
        sku = sku,
        isSubscription = (productType == BillingProduct.ProductType.SUBSCRIPTION),
        isTrial = isFreeTrial(),
        price = priceAmount,
        currency = currency,
        orderId = orderId,
        purchaseToken = purchaseToken,
        legalityState = mapStatus(legalityState),
        quantity = 1
    )
}
