package app.logging

/**
 * Sends an analytics event by name, with optional string parameters.
 */
interface EventLogger {
    fun log(eventName: String, params: Map<String, String> = emptyMap())
}
