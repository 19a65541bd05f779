/*
 * Declares a single callback for recording a named event with string parameters.
 */
package analytics6

interface EventLogger {
    fun logEvent(eventName: String, params: Map<String, String>)
}
