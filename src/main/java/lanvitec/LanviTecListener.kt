package lanvitec

import com.dradario.promo.lanvitec.LanviTecApp

/**
 * Callers implement this to observe selections; all three arguments are non-null.
 */
interface LanviTecListener {
  /**
   * Called when a cross promo is selected.
   *
   * @param donor - Application [LanviTecApp] from which the promotion happens.
   * @param promoted - Application [LanviTecApp] which will be promoted.
   * @param placement - Placement where the promotion was selected.
   */
  fun onPromoSelected(donor: LanviTecApp, promoted: LanviTecApp, placement: PromoPlacement)
}
