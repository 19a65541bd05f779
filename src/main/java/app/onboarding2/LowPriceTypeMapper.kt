/*
 * Extracts the dialog type from a low-price dialog type feature.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogTypeFeature

internal val LowPriceTypeMapper_ = { it: LowPriceDialogTypeFeature -> it.type }
