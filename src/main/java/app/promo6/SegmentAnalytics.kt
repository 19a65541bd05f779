/*
 * Reports the user's segments as separate "SEGMENT" events, each with a single name parameter.
 */
package app.promo6

import app.events.EventSender
import com.dradario.custompromos.loader.ConfigResponse
import segments.Segment

class SegmentAnalytics(private val analyticsSender: EventSender) {

    private fun reportSegment(segmentName: String) {
        mapOf("name" to segmentName).let {
            analyticsSender.sendEvent("SEGMENT", it)
        }
    }

    fun reportSegments(configSource: ConfigResponse.Source?, userSegments: List<Segment>) {
        // A DEFAULT source sends only "default" even when segments exist, and an empty list sends
        // one "global". Otherwise one event is sent per segment, duplicates included.
        when {
            configSource == ConfigResponse.Source.DEFAULT -> {
                reportSegment("default")
            }
            userSegments.isEmpty() -> {
                reportSegment("global")
            }
            else -> {
                userSegments.forEach {
                    reportSegment(it.getSlug())
                }
            }
        }
    }
}
