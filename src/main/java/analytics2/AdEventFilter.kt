/*
 * Rejects events whose names start with "advt_" or "ad_"; every other event passes, whatever its
 * params.
 */
package analytics2

import analytics.EventFilter

class AdEventFilter : EventFilter {

    override fun shouldTrack(eventName: String, params: Map<String, String>): Boolean {
        return !eventName.startsWith("advt_") && !eventName.startsWith("ad_")
    }
}
