/*
 * Receives the session events ActivityLifecycleDispatcher derives from activity callbacks.
 */
package app.lifecycle

interface SessionEventListener {
    fun onEvent(event: SessionEvent)
}
