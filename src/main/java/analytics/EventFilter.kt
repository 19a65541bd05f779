package analytics

/**
 * Lets an analyst drop events by name and parameters before they are sent.
 */
interface EventFilter {
    fun shouldTrack(eventName: String, params: Map<String, String>): Boolean
}
