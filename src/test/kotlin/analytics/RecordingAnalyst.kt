/*
 * Records every event the Analyst interface receives, in call order, as name and parameter pairs.
 */
package analytics

/** Test output: every event an Analyst is given, with its parameters, in order. */
class RecordingAnalyst : Analyst {
    /**
     * Overloads without params store an empty map, and the timed flag is dropped, so timed and
     * untimed calls of one event look the same here.
     */
    val events = mutableListOf<Pair<String, Map<String, String>>>()
    override fun logEvent(event: String, params: Map<String, String>) { events += event to params }
    override fun logEvent(event: String) { events += event to emptyMap() }
    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) { events += event to params }
    override fun logEvent(event: String, timed: Boolean) { events += event to emptyMap() }
    /**
     * Timing, enable and consent calls leave no entry.
     */
    override fun endTimedEvent(event: String) = Unit
    override fun setAnalyticsEnabled(enabled: Boolean) = Unit
    override fun setConsent(consentGranted: Boolean) = Unit
}
