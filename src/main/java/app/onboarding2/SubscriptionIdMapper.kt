/*
 * Extracts the subscription id from a low-price dialog feature.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature

internal val SubscriptionIdMapper_ = { it: LowPriceDialogFeature -> it.subscriptionId }
