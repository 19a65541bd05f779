/*
 * Extracts the button text from a low-price dialog feature.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature

internal val ButtonTextMapper_ = { it: LowPriceDialogFeature -> it.buttonText }
