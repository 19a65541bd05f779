/*
 * Analytics event that carries a session number and always has the source appsflyer_source.
 */
package analytics.install

import app.analytics.AnalyticsEvent

class SessionEvent(val sessionNumber: Int) : AnalyticsEvent {
    val source: String = "appsflyer_source"
}
