/*
 * Decides from an event's name alone whether that event is let through.
 */
package eventfilter

interface EventFilter {
    fun accepts(eventName: String): Boolean
}
