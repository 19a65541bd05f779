/*
 * Analytics event whose fixed key DaySessionHandler logs at most once a day.
 */
package session3

import app.analytics.AnalyticsEvent

class DaySessionEvent : AnalyticsEvent {
    val sessionKey: String = "day_1_session"
}
