/*
 * Maps each billing product type to its store SKU type string: both consumable kinds share
 * "inapp", and subscriptions get "subs".
 */
package app.billing3

import app.billing.BillingProduct

@Suppress("SpellCheckingInspection")
internal fun BillingProduct.ProductType.toSkuType() =
    when (this) {
        BillingProduct.ProductType.NON_CONSUMABLE, BillingProduct.ProductType.CONSUMABLE -> "inapp"
        BillingProduct.ProductType.SUBSCRIPTION -> "subs"
    }
