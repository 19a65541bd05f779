package adlogging

import ads.events.EventLogger
import analytics.Analyst

/**
 * Sends the ad events (requests, shows, failures, impression milestones, revenue) to the app's
 * analytics.
 */
class AdEventLogger(private val analyst: Analyst) : EventLogger {
    override fun logEvent(eventName: String, params: Map<String, String>?) {
        if (params == null) analyst.logEvent(eventName) else analyst.logEvent(eventName, params)
    }
}
