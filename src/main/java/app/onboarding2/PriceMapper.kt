/*
 * Extracts the price from a fetched billing product.
 */
package app.onboarding2

import app.billing.BillingProduct

internal val PriceMapper_ = { it: BillingProduct -> it.price }
