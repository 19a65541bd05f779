/*
 * Base for handlers that act on one event type: onEvent runs the filter and calls handle only on a
 * match.
 */
package app.session.events

import app.boardingpass.BoardingPassTracker
import app.analytics.AnalyticsEvent

typealias EventFilter = (AnalyticsEvent) -> Boolean

abstract class TypedEventHandler<T> : EventListener {
    abstract val filter: EventFilter

    override fun onEvent(event: AnalyticsEvent) {
        if (filter(event)) {
            // T is erased, so this cast checks nothing; the filter must admit only events of T.
            @Suppress("UNCHECKED_CAST")
            handle(event as T)
        }
    }

    protected fun logSkip(event: AnalyticsEvent) {
        println("${BoardingPassTracker::class.java} skips ${event::class.java}")
        println("${event::class.java} should be handled by another${EventListener::class.java}")
    }

    abstract fun handle(event: T)
}
