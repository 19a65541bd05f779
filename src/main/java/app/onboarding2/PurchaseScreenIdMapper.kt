/*
 * Extracts the purchase screen id from a low-price dialog feature.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature

internal val PurchaseScreenIdMapper_ = { it: LowPriceDialogFeature -> it.purchaseScreenId }
