package analytics

/**
 * Drops the SDK's own session start/end events unless session events are tracked.
 */
class SessionFilter(private val trackSessionEvents: Boolean) : EventFilter {
    override fun shouldTrack(eventName: String, params: Map<String, String>): Boolean =
        trackSessionEvents || eventName !in SESSION_EVENTS

    private companion object {
        val SESSION_EVENTS = setOf("session_start", "session_end")
    }
}
