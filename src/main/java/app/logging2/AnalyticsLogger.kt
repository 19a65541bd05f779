package app.logging2

import ads.events.EventLogger
import analytics.Analyst

/**
 * Provides a default realization of [EventLogger] which uses an [Analyst] instance
 * to log events.
 */
class AnalyticsLogger( private val analyst: Analyst ) : EventLogger {

    override fun logEvent( eventName: String, params: Map<String, String>? ) {
        // A null map is logged as a simple event rather than as an event with empty parameters.
        params?.let {
            analyst.logEvent( eventName, params )
        } ?: analyst.logEvent( eventName )
    }

}
