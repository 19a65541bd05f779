/*
 * Fans each event out to the handlers in the order they were registered. register and addHandler
 * do the same thing and duplicates are not filtered, so a handler added twice gets every event
 * twice.
 */
package app.session.events

import app.analytics.AnalyticsEvent

internal class EventDispatcher : EventListener {

    private val handlers = mutableListOf<EventListener>()

    override fun onEvent(event: AnalyticsEvent) {
        for (handler in handlers) {
            handler.onEvent(event)
        }
    }

    fun addHandler(handler: EventListener) {
        handlers.add(handler)
    }

    fun register(handler: EventListener) = addHandler(handler)
}
