/*
 * Opens the given URL via the activity, then invokes the close callback.
 */
package app.promo5

import android.app.Activity
import app.android.openViewUri

class UrlPromoAction(private val url: String) : PromoAction {
    override fun perform(activity: Activity, closePromo: () -> Unit) {
        activity.openViewUri(url)
        closePromo()
    }
}
