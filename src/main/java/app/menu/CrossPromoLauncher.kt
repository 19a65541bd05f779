/*
 * Passes a cross-promo pick to the listener, with WeDrum as the source app, the target app looked
 * up by appId, and a placement named by the home section's key that carries the url.
 */
@file:JvmName("CrossPromoLauncher")

package app.menu

import com.dradario.promo.lanvitec.CrossPromoApp
import lanvitec.CrossPromoListener
import lanvitec.PromoPlacement

fun CrossPromoListener.openCrossPromo(url: String, appId: String, placement: HomeSection) {
    val app = CrossPromoApp.getOrCustom(appId)
    this.onPromoSelected(CrossPromoApp.WeDrum, app, PromoPlacement.NamedPlacement(placement.key, url))
}
