/*
 * Drives session analytics through one dispatcher. start() registers seven handlers, fires three
 * one-off events, then collects a flow of session numbers. Every event, whether sent internally or
 * by callers through onEvent, reaches all handlers in registration order. start must run exactly
 * once, and any onEvent call must come after it; both rules throw IllegalArgumentException through
 * require.
 */
package app.session.events

import android.content.Context
import analytics.install.SessionEvent
import app.boardingpass.BoardingPassShownEvent
import app.braravio.InstallAsoEvent
import app.braravio.InstallEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import session3.DaySessionEvent
import app.analytics.AnalyticsEvent
import sessionstart.SessionStartNumberEvent
import app.logging.EventLogger

open class SessionTracker(
    private val logger: EventLogger,
    private val currentSessionFlow: Flow<SessionNumber>,
) : EventListener {

    private val dispatcher = EventDispatcher()
    private var started: Boolean = false

    /**
     * will log some events.
     */
    fun start(
        context: Context,
        data: StartData,
        handlers: HandlerSet = HandlerSet.create(context, logger, data),
    ) {
        require(!started) { "You must call start() only once" }
        started = true
        // Inside this block onEvent resolves to the dispatcher's, not the tracker's own, so these
        // calls skip the started check.
        with(dispatcher) {
            register(handlers.boardingPass)
            register(handlers.boardingPage)
            register(handlers.sessionStartNumber)
            register(handlers.sessionDay)
            register(handlers.biInstall)
            register(handlers.biInstallAso)
            register(handlers.appsFlyerSource)

            // Log those events at start
            onEvent(BoardingPassShownEvent(data.willOnboardingRepeat))
            onEvent(InstallEvent())
            onEvent(InstallAsoEvent())
        }
        // Runs after registration so every session event already has all handlers attached.
        observeSessions()
    }

    /**
     * willOnboardingRepeat feeds the boarding pass event fired at start.
     */
    data class StartData(
        val willOnboardingRepeat: Boolean,
        val onboardingMigration: OnboardingMigration? = null,
    )

    class OnboardingMigration {
        val isEnabled: Boolean get() = throw NullPointerException()

        val isComplete: Boolean get() = throw NullPointerException()
    }

    override fun onEvent(event: AnalyticsEvent) {
        require(started) { "You must call start() method first" }
        dispatcher.onEvent(event)
    }

    /**
     * Launched on GlobalScope, so collection is not tied to the tracker's lifetime. Each emitted
     * number, e.g. 3, produces a start-number event and a session event with 3, then a day event.
     */
    private fun observeSessions() {
        GlobalScope.launch {
            currentSessionFlow.collect {
                onEvent(SessionStartNumberEvent(it.number))
                onEvent(SessionEvent(it.number))
                onEvent(DaySessionEvent())
            }
        }
    }
}
