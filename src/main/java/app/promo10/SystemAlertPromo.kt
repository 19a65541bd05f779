/*
 * System alert promo contract: a message and three button labels.
 */
package app.promo10

import promos.PromoConfig

interface SystemAlertPromo : PromoConfig {
    val message: String
    val positiveButton: String
    val negativeButton: String
    val acceptButton: String
}
