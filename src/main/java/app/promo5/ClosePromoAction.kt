/*
 * Promo action that does nothing but invoke the supplied close callback.
 */
package app.promo5

import android.app.Activity

class ClosePromoAction : PromoAction {
    override fun perform(activity: Activity, closePromo: () -> Unit) = closePromo()
}
