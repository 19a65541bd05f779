/*
 * Logs a milestone event when a full-screen ad opens and the running impression count is one of
 * the fixed thresholds.
 */
package ads.events

import ads.events.UnifiedAdEvent.ImpressionEvent
import ads2.AdListener
import ads2.BaseAd
import adtracking.FullScreenAdImpressionCountProvider

class ImpressionListener(
    private val advtLogger: EventLogger,
    private val fullScreenAdImpressionCountProvider: FullScreenAdImpressionCountProvider
) : AdListener() {

    // Impression counts at which an event is logged
    private val impressionThresholds = intArrayOf(5, 10, 20, 30, 50, 100)

    override fun onOpened(advt: BaseAd) {
        if (advt.type.isFullScreen) {
            val impressionsCount = fullScreenAdImpressionCountProvider.impressionCount()
            // Only exact values match: a count of 10 logs, 11 does not, and counts past 100 never
            // log. Non-full-screen ads are skipped before the count is read.
            if (impressionsCount in impressionThresholds) {
                dispatch(ImpressionEvent(advt, impressionsCount))
            }
        }
    }

    private fun dispatch(adEvent: AnalyticsEvent) {
        advtLogger.logEvent(adEvent.eventName, adEvent.params)
    }
}
