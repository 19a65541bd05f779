/*
 * Feeds the session manager's session flow into SessionTracker and converts each session2
 * SessionNumber into the event-layer SessionNumber through a hand-written Flow and FlowCollector
 * pair. The flow is cold: each collect on the mapper subscribes to the upstream flow again, and
 * every upstream value is re-emitted downstream in order.
 */
package session

import app.logging.EventLogger
import app.session.events.SessionTracker
import app.session.events.SessionNumber as EventSessionNumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import session2.SessionManager
import session2.SessionNumber

class UserSessionFlow(
    logger: EventLogger,
    userSessionManager: SessionManager,
) : SessionTracker(logger, SessionFlowMapper(userSessionManager.sessionFlow)) {

    // Re-emits each session from the session manager as an event session number.
    private class SessionFlowMapper(private val upstream: Flow<SessionNumber>) : Flow<EventSessionNumber> {

        override suspend fun collect(collector: FlowCollector<EventSessionNumber>) {
            // Each collection wraps the downstream collector in its own SessionFlowCollector, so
            // upstream values are emitted into it in the same coroutine.
            upstream.collect(SessionFlowCollector(collector, this))
        }

        private class SessionFlowCollector(
            private val downstream: FlowCollector<EventSessionNumber>,
            private val mapper: SessionFlowMapper,
        ) : FlowCollector<SessionNumber> {

            override suspend fun emit(value: SessionNumber) {
                // Only the numeric value is carried over into the event type.
                downstream.emit(EventSessionNumber(value.number))
            }
        }
    }
}
