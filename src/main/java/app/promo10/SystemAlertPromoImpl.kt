/*
 * System alert promo of type SYSTEM_ALERT. Its message takes the creative's titleText,
 * positiveButton takes closeButtonText, negativeButton takes bodyText, and acceptButton takes
 * actionButtonText.
 */
package app.promo10

import com.dradario.custompromos.promos.promo.PromoType
import creative.model.SystemAlertCreative

internal class SystemAlertPromoImpl(
        promoConfigData: PromoConfigData,
        creative: SystemAlertCreative
) : BasePromo(PromoType.SYSTEM_ALERT, promoConfigData), SystemAlertPromo {

    override val message: String = creative.titleText
    override val positiveButton: String = creative.closeButtonText
    override val negativeButton: String = creative.bodyText
    override val acceptButton: String = creative.actionButtonText
}
