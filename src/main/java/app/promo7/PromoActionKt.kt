/*
 * Classifies promo actions: closing or failing to show counts as a close, and an impression counts
 * as a show.
 */
package app.promo7

import app.promo3.PromoAction

internal fun PromoAction.isPromoCloseAction(): Boolean = this == PromoAction.PROMO_CLOSED || this == PromoAction.PROMO_FAILED_TO_SHOW

internal fun PromoAction.isPromoShowAction(): Boolean = this == PromoAction.PROMO_IMPRESSION
