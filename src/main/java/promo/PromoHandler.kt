/*
 * Contract for tracking one promo action type against a limit and resetting that tracking when
 * needed.
 */
package promo

import app.promo3.PromoAction

interface PromoHandler {

    fun onAction()

    fun isLimitReached(): Boolean

    val targetPromoActionType: PromoAction

    fun resetIfNeeded()
}
