package purchase.bridge

import app.billing.BillingProduct
import analyst.PurchaseAnalyst
import purchase.analytics.PurchaseEventListener

/**
 * Forwards each purchase event to the analyst and converts the billing product on every call. The
 * optional extra params are passed through unchanged, including null.
 */
class PurchaseAnalystAdapter(
    private val purchaseAnalyst: PurchaseAnalyst
) : PurchaseEventListener {
    /**
     * A new analyst product is built for each event, so each report uses the billing product's
     * fields at the time of the call.
     */
    override fun onProductShown(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.productShown(with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() }, source, extraParams)
    }

    override fun onProductClicked(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.productClicked(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    override fun onPurchaseStarted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.purchaseStarted(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    override fun onPurchaseCompleted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.purchaseCompleted(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    /**
     * This is the only event that also carries a failure reason, which is forwarded between the
     * source and the extra params.
     */
    override fun onPurchaseFailed(
        iaProduct: BillingProduct,
        source: String,
        failReason: String,
        extraParams: Map<String, String>?
    ) {
        purchaseAnalyst.purchaseFailed(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            failReason,
            extraParams
        )
    }

    override fun onProductClosed(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.productClosed(
            with(ProductMapper) { iaProduct.mapToPurchaseAnalystProduct() },
            source,
            extraParams
        )
    }

    /**
     * Reset is forwarded as-is and involves no product.
     */
    override fun onReset() {
        purchaseAnalyst.reset()
    }
}
