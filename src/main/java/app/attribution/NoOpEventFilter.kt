/*
 * Rejects every event, so as an additional filter it adds nothing to an OR check.
 */
package app.attribution

import analyst.EventFilter

class NoOpEventFilter : EventFilter {

    override fun shouldTrackEvent(eventName: String, eventParams: Map<String, String>): Boolean = false
}
