package app.purchase

/**
 * What the promo library asks the app's billing: whether the user has paid.
 */
interface BillingController {
    val isPurchased: Boolean
}
