/*
 * Abstracts the analytics sink, so trackers only hand over an event name and optional params.
 */
package ads.events

fun interface EventLogger {
    fun logEvent(eventName: String, params: Map<String, String>?)
}
