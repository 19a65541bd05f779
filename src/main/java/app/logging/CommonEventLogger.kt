package app.logging

import analytics.Analyst

/**
 * Event logger that hands every event to the app's analyst; an event without parameters is sent
 * as a plain event.
 */
class CommonEventLogger(private val analyst: Analyst) : EventLogger {
    override fun log(eventName: String, params: Map<String, String>) {
        if (params.isEmpty()) analyst.logEvent(eventName) else analyst.logEvent(eventName, params)
    }
}
