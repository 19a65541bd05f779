package analyst

/**
 * Extra filter of the attribution analyst: an event is sent when this filter or the analyst's
 * own accepts it.
 */
interface EventFilter {
    fun shouldTrackEvent(eventName: String, eventParams: Map<String, String>): Boolean
}
