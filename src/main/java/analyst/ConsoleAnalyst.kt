/*
 * Prints each analytics call, with its parameters, as a debug log line.
 */
package analyst

import analytics.Analyst
import android.util.Log

/**
 * Writes every analytics call to the debug log.
 */
class ConsoleAnalyst : Analyst {
    /**
     * While this is false, log writes nothing, and that includes consent changes.
     */
    private var enabled = true

    private fun log(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    override fun logEvent(event: String, params: Map<String, String>) = log("$event $params")
    override fun logEvent(event: String) = log(event)
    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) = log("$event $params timed=$timed")
    override fun logEvent(event: String, timed: Boolean) = log("$event timed=$timed")
    override fun endTimedEvent(event: String) = log("end $event")
    /**
     * Only mutes the log lines of this analyst and is not itself logged.
     */
    override fun setAnalyticsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
    override fun setConsent(consentGranted: Boolean) = log("consent=$consentGranted")

    private companion object {
        const val TAG = "Analytics"
    }
}
