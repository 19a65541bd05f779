/*
 * Forwards AnalyticsEvent objects to an EventLogger as a name and parameters, and defines where
 * privacy settings were opened from.
 */
package analytics7

import analytics6.EventLogger

class AnalyticsLogger(private val analytics: EventLogger) {

    fun logEvent(event: AnalyticsEvent) {
        val eventName = event.getEventName()
        // Null parameters become an empty map, so the logger always receives a map.
        val params = event.getParams() ?: emptyMap()
        analytics.logEvent(eventName, params)
    }

    enum class PrivacySource {
        POPUP,
        SETTINGS;

        companion object {
            fun toParamValue(source: PrivacySource) = when (source) {
                POPUP -> "popup"
                SETTINGS -> "settings"
            }
        }
    }
}
