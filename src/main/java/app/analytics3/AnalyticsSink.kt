/*
 * Declares where a named analytics event and its string parameters are sent.
 */
package app.analytics3

interface AnalyticsSink {
    fun logEvent(name: String, params: Map<String, String>)
}
