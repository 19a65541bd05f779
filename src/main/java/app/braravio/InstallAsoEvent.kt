/*
 * Marker event whose name keys the install referrer log and its sent flag.
 */
package app.braravio

import app.analytics.AnalyticsEvent

class InstallAsoEvent : AnalyticsEvent {
    val eventName = "bi_install_aso"
}
