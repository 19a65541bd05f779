/*
 * Sends each event first to the segment tracker and then to the analyst. The order is fixed. Lazy
 * delays creating the Analyst until the first event is sent.
 */
package app.rx

import app.analytics.SegmentEventTracker
import app.events.EventSender
import analytics.Analyst
import dagger.Lazy

class AnalyticsEventSender(
    private val analyst: Lazy<Analyst>,
    private val segmentEventInterceptor: SegmentEventTracker
) : EventSender {
    override fun sendEvent(eventName: String, eventParams: Map<String, String>) {
        segmentEventInterceptor.trackEvent(eventName, eventParams)
        analyst.get().logEvent(eventName, eventParams)
    }
}
