/*
 * Forwards every analytics event to a UserSessionFlow that is started once, at construction, with
 * the application and whether prefs report tracking enabled.
 */
package db

import android.app.Application
import app.session.events.EventListener
import app.session.events.SessionTracker
import app.analytics.AnalyticsEvent
import app.logging.EventLogger
import session.UserSessionFlow
import session2.SessionManager

class AnalyticsTracker(
    application: Application,
    prefs: Preferences,
    logger: EventLogger,
    sessionManager: SessionManager,
) : EventListener {
    /**
     * The flow is started inside apply, so onEvent never reaches a flow that has not been started.
     */
    private val tracker = UserSessionFlow(logger, sessionManager).apply {
        start(application, SessionTracker.StartData(prefs.isEnabled))
    }

    override fun onEvent(event: AnalyticsEvent) {
        tracker.onEvent(event)
    }
}
