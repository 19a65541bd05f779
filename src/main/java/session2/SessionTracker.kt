/*
 * Decides when a new session begins from lifecycle events. CREATE always starts one. After a user
 * exit, the next FOREGROUND starts one whatever the elapsed time. Otherwise FOREGROUND starts one
 * only if the app stayed in the background for at least the timeout. Each start increments the
 * counter and passes the new value to the callback.
 */
package session2

import app.lifecycle.SessionEvent
import app.lifecycle.SessionEventListener
import app.session.SessionCounter

class SessionTracker(
    private val sessionNumberHandler: SessionCounter,
    private val sessionTimeoutMillis: Long,
    private val onNewSessionCallback: (SessionNumber) -> Unit
) : SessionEventListener {

    /**
     * Null means no background period is pending; it is consumed by the next ordinary foreground.
     */
    private var lastBackgroundTime: Long? = null
    private var exitedByUser: Boolean = false

    private fun startNewSession() {
        val newValue: Int = sessionNumberHandler.incrementSessionNumber()
        onNewSessionCallback.invoke(SessionNumber(newValue))
    }

    private fun onForeground() {
        if (exitedByUser) {
            exitedByUser = false
            startNewSession()
        } else {
            lastBackgroundTime?.let { timestamp ->
                if (System.currentTimeMillis() - timestamp >= sessionTimeoutMillis) {
                    startNewSession()
                }
                lastBackgroundTime = null
            }
        }
    }

    override fun onEvent(event: SessionEvent) {
        when (event) {
            SessionEvent.CREATE -> start()
            SessionEvent.FOREGROUND -> onForeground()
            SessionEvent.BACKGROUND -> onBackground()
            SessionEvent.USER_EXIT -> onUserExit()
            else -> Unit
        }
    }

    private fun start() {
        startNewSession()
    }

    private fun onBackground() {
        lastBackgroundTime = System.currentTimeMillis()
    }

    private fun onUserExit() {
        exitedByUser = true
    }
}
