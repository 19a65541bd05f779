/*
 * Contract for recording a named analytics event with string-valued parameters.
 */
package analytics5

interface AnalyticsTracker {
    fun trackEvent(name: String, params: Map<String, String>)
}
