package lanvitec

import com.dradario.promo.lanvitec.CrossPromoApp

/**
 * Callers implement this to observe selections; all three arguments are non-null.
 */
interface CrossPromoListener {
  /**
   * Called when a cross promo is selected.
   *
   * @param donor - Application [CrossPromoApp] from which the promotion happens.
   * @param promoted - Application [CrossPromoApp] which will be promoted.
   * @param placement - Placement where the promotion was selected.
   */
  fun onPromoSelected(donor: CrossPromoApp, promoted: CrossPromoApp, placement: PromoPlacement)
}
