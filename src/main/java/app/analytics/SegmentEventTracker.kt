/*
 * For a "segments" event, matched ignoring case, writes the params keys that contain "wedrum" to
 * the ab_segment user property.
 */
package app.analytics

import db.AmplitudeAnalytics

class SegmentEventTracker(
    private val amplitudeAnalytics: AmplitudeAnalytics
) {
    fun trackEvent(event: String, params: Map<String, String>) {
        if (event.equals("segments", true)) {
            // Keys {x_wedrum, y, z_wedrum} give "x_wedrum, z_wedrum"; values are ignored, and no
            // match sets nothing.
            val segment =
                params.keys.filter { it.contains("wedrum") }.joinToString(", ").removeSuffix(", ")
            if (segment.isNotEmpty()) {
                amplitudeAnalytics.setUserProperty("ab_segment", segment)
            }
        }
    }
}
