/*
 * Publishes session numbers as a flow. register builds a SessionTracker over a preferences-backed
 * counter and attaches it to activity lifecycle callbacks through a dispatcher. Each new session
 * number the tracker reports is emitted into a shared flow that replays the latest value to new
 * collectors. Nothing is emitted until register has been called.
 */
package session2

import android.app.Application
import app.lifecycle.ActivityLifecycleDispatcher
import app.session.migration.SessionNumberMigrationStrategy
import app.session.PrefsSessionCounter
import app.session.number.SessionNumberProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class SessionManager(
    private val application: Application,
    private val sessionTimeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    sessionNumberMigrationStrategy: SessionNumberMigrationStrategy
) {

    private val sessionNumberHandler: PrefsSessionCounter = PrefsSessionCounter(application, sessionNumberMigrationStrategy)
    /**
     * Exposes the same counter instance under its read-facing type.
     */
    val sessionHandler: SessionNumberProvider get() = sessionNumberHandler

    /**
     * With one replay slot and DROP_OLDEST, tryEmit never fails or suspends; a new number simply
     * replaces the stored one.
     */
    private val mutableSessionFlow = MutableSharedFlow<SessionNumber>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val sessionFlow: Flow<SessionNumber> get() = mutableSessionFlow

    fun register() {
        val tracker: SessionTracker = SessionTracker(sessionNumberHandler, sessionTimeoutMillis) { sessionNumber ->
            mutableSessionFlow.tryEmit(sessionNumber)
        }
        application.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher(tracker))
    }
}
