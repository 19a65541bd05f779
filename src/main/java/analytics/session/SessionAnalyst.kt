/*
 * Adds the current session number, under the key "session", to the raw parameters of an analyst it
 * delegates to.
 */
package analytics.session

import analytics.Analyst
import app.analytics4.DelegatingAnalytics
import app.session.number.SessionNumberProvider

class SessionAnalyst(
        analyst: Analyst,
        private val sessionNumberProvider: SessionNumberProvider
) : DelegatingAnalytics(analyst) {

    private fun sessionNumberPair(): Pair<String, Int> = "session" to sessionNumberProvider.currentSessionNumber

    /**
     * Rebuilt on each read, so the value follows the provider's current session number.
     */
    override val rawParams: Map<String, Any>
        get() {
            return mapOf(sessionNumberPair())
        }
}
