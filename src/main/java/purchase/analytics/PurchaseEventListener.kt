package purchase.analytics

import app.billing.BillingProduct

/**
 * Purchase listener.
 */
interface PurchaseEventListener {

    /**
     * Unlike every other callback here, this one takes no product, source or parameters.
     */
    fun onReset()

    /**
     * Call when purchase ui is shown.
     */
    fun onProductShown(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>)

    /**
     * Call when product clicked.
     */
    fun onProductClicked(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>)

    /**
     * Call when purchase flow started.
     */
    fun onPurchaseStarted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>)

    /**
     * Call when product get purchased.
     */
    fun onPurchaseCompleted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>)

    /**
     * Call when purchase was failed.
     */
    fun onPurchaseFailed(iaProduct: BillingProduct, source: String, failReason: String, extraParams: Map<String, String>)

    /**
     * Takes the same arguments as onProductShown, without the fail reason onPurchaseFailed adds.
     */
    fun onProductClosed(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>)

}
