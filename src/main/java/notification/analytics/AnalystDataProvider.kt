/*
 * Supplies the AnalystData describing a notification for analytics reporting.
 */
package notification.analytics

interface AnalystDataProvider {
    fun getAnalystData(): AnalystData
}
