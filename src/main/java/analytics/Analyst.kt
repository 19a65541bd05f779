package analytics

/**
 * An analytics destination: events with optional parameters, timed events, switch and consent.
 */
interface Analyst {
    fun logEvent(event: String, params: Map<String, String>)

    fun logEvent(event: String)

    fun logEvent(event: String, params: Map<String, String>, timed: Boolean)

    fun logEvent(event: String, timed: Boolean)

    fun endTimedEvent(event: String)

    fun setAnalyticsEnabled(enabled: Boolean)

    fun setConsent(consentGranted: Boolean)
}
