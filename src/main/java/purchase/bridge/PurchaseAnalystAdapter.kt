/*
 * Adapts purchase flow events to a PurchaseAnalyst. A product shown is logged with only its sku,
 * in a one-element list. Start, completion, failure and close each convert the full product
 * through ProductMapper and call the matching analyst method, with source and extra params passed
 * unchanged. A closed product is reported as a cancelled purchase, while clicks and reset are
 * no-ops.
 */
package purchase.bridge

import app.billing.BillingProduct
import app.purchase3.PurchaseAnalyst
import purchase.analytics.PurchaseEventListener

class PurchaseAnalystAdapter(
    private val purchaseAnalyst: PurchaseAnalyst
) : PurchaseEventListener {
    /**
     * Only the sku goes to the analyst here, wrapped in a single-element list.
     */
    override fun onProductShown(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        purchaseAnalyst.logPurchaseScreenShow(listOf(iaProduct.sku), source, extraParams)
    }

    override fun onProductClicked(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        // app.purchase3.PurchaseAnalyst has no click event.
    }

    override fun onPurchaseStarted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        // with(ProductMapper) makes the mapping extension callable on iaProduct.
        purchaseAnalyst.logPurchaseStarted(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    override fun onPurchaseCompleted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        purchaseAnalyst.logPurchaseCompleted(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    /**
     * failReason is passed through unchanged, between source and extraParams.
     */
    override fun onPurchaseFailed(
        iaProduct: BillingProduct,
        source: String,
        failReason: String,
        extraParams: Map<String, String>
    ) {
        purchaseAnalyst.logPurchaseFailed(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            failReason,
            extraParams
        )
    }

    /**
     * Closing the product screen is logged as a cancelled purchase.
     */
    override fun onProductClosed(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        purchaseAnalyst.logPurchaseCancelled(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    override fun onReset() {
        // app.purchase3.PurchaseAnalyst has no reset.
    }
}
