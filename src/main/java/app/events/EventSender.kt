/*
 * Contract for sending a named event with string parameters, empty by default.
 */
package app.events

interface EventSender {
    fun sendEvent(eventName: String, eventParams: Map<String, String> = emptyMap())
}
