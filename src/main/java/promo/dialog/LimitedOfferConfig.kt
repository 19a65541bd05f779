/*
 * Reads song and fail counts from a promo's custom data, defaulting to 3 and 2.
 */
package promo.dialog

import app.promo10.CustomPromo

data class LimitedOfferConfig(private val details: CustomPromo) {
    val songsCount: Int
        get() = details.customData["songsCount"]?.toString()?.toInt() ?: 3
    val failCount: Int
        get() = details.customData["failCount"]?.toString()?.toInt() ?: 2
}
