/*
 * Receives promo events and the number of days since the last app reset.
 */
package app.config

interface PromoListener {
    fun onEvent(event: PromoEvent)

    fun onDaysSinceLastReset(daysSinceLastAppReset: Int)
}
