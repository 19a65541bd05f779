/*
 * Single-method contract for receiving analytics events, shared by the dispatcher, the tracker and
 * typed handlers.
 */
package app.session.events

import app.analytics.AnalyticsEvent

interface EventListener {
    fun onEvent(event: AnalyticsEvent)
}
