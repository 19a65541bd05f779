/*
 * Accepts every event name, so no event is ever filtered out.
 */
package eventfilter

class AllowAllEventFilter : EventFilter {
    override fun accepts(eventName: String)= true

}
