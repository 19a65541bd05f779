package sessionstart

import app.analytics.AnalyticsEvent

/**
 * A session started; number counts the sessions of this install from 1.
 */
class SessionStartNumberEvent(val number: Int) : AnalyticsEvent {
    val name: String = "session_start"
}
