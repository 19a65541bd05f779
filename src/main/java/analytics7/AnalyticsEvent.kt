/*
 * Contract for a loggable event: a name plus optional string parameters.
 */
package analytics7

interface AnalyticsEvent {
    fun getParams(): Map<String, String>?
    fun getEventName(): String
}
