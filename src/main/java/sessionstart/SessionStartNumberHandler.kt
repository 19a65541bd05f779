/*
 * Sends one log entry, named by the event, for each session start event it receives.
 */
package sessionstart

import app.analytics.AnalyticsEvent
import app.logging.EventLogger
import app.session.events.TypedEventHandler
import java.util.Locale

/**
 * Logs the start of each session with its number.
 */
class SessionStartNumberHandler(private val logger: EventLogger) : TypedEventHandler<SessionStartNumberEvent>() {

    override val filter: (AnalyticsEvent) -> Boolean = { it is SessionStartNumberEvent }

    override fun handle(event: SessionStartNumberEvent) {
        // Locale.ENGLISH keeps ASCII digits on every device locale, so session 12 is always logged
        // as "12".
        logger.log(event.name, mapOf("session" to String.format(Locale.ENGLISH, "%d", event.number)))
    }
}
