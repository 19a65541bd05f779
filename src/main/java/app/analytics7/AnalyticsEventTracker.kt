/*
 * Implements AnalyticsTracker by passing each event name and its parameters unchanged to the
 * injected Analyst.
 */
package app.analytics7

import analytics5.AnalyticsTracker
import analytics.Analyst

class AnalyticsEventTracker(private val analyst: Analyst) : AnalyticsTracker {
    override fun trackEvent(
        name: String,
        params: Map<String, String>
    ) {
        analyst.logEvent(name, params)
    }
}
