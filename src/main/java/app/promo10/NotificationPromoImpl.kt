/*
 * Notification promo of type NOTIFICATION. At construction it copies the creative's title,
 * close-button and body texts into dialogTitle, buttonText and message.
 */
package app.promo10

import com.dradario.custompromos.promos.promo.PromoType
import creative.model.NotificationCreative

internal class NotificationPromoImpl(
        promoConfigData: PromoConfigData,
        creative: NotificationCreative
) : BasePromo(PromoType.NOTIFICATION, promoConfigData), NotificationPromo {

    override val dialogTitle: String = creative.titleText
    override val buttonText: String = creative.closeButtonText
    override val message: String = creative.bodyText
}
