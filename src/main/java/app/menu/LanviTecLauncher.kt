@file:JvmName("LanviTecLauncher")

package app.menu

import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.LanviTecListener
import lanvitec.PromoPlacement

fun LanviTecListener.openLanviTec(url: String, appId: String, placement: HomeSection) {
    val app = LanviTecApp.getOrCustom(appId)
    // The source app is always WeDrum; the section key and url identify the promo slot.
    this.onPromoSelected(LanviTecApp.WeDrum, app, PromoPlacement.NamedPlacement(placement.key, url))
}
