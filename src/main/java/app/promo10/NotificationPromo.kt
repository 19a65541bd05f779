/*
 * Notification promo contract: a dialog title, button text and a message.
 */
package app.promo10

import promos.PromoConfig

interface NotificationPromo : PromoConfig {
    val dialogTitle: String
    val buttonText: String
    val message: String
}
