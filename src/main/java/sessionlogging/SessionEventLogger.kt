package sessionlogging

import session2.SessionManager

/**
 * The app's session number, as the ad manager reads it to count interstitials per session.
 */
class SessionEventLogger(private val sessionManager: SessionManager) {
    val sessionNumber: Int
        get() = sessionManager.sessionHandler.currentSessionNumber
}
