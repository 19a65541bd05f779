/*
 * Opens the URL in the activity if it is not null, then calls the close callback.
 */
package app.promo5

import android.app.Activity
import app.android.openViewUri

class OptionalUrlPromoAction(private val url: String?) : PromoAction {
    override fun perform(activity: Activity, closePromo: () -> Unit) {
        url?.let { activity.openViewUri(it) }
        closePromo()
    }
}
