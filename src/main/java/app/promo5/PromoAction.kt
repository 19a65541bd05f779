/*
 * A promo action runs with the host activity and a promo-closing callback.
 */
package app.promo5

import android.app.Activity

interface PromoAction {
    fun perform(activity: Activity, closePromo: () -> Unit)
}
