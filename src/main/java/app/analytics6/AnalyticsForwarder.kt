/*
 * Implements EventLogger by passing every event name and parameter map unchanged to the Analyst.
 */
package app.analytics6

import analytics6.EventLogger
import analytics.Analyst

class AnalyticsForwarder(private val analyst: Analyst) : EventLogger {
    override fun logEvent(eventName: String, params: Map<String, String>) {
        analyst.logEvent(eventName, params)
    }
}
