// Stand-in for the company's in-house analytics library (package `inhouse`, not in the tree and
// not served): events are written to the debug log; nothing is sent.
package inhouse

import analytics.Analyst
import android.app.Application
import android.util.Log

class InhouseAnalyst(application: Application, private val params: InhouseAnalystParams) : Analyst {
    private var enabled = true

    private fun log(message: String) {
        if (enabled) Log.d("InhouseAnalyst", "[${params.id}@${params.endpoint}] $message")
    }

    override fun logEvent(event: String, params: Map<String, String>) = log("$event $params")
    override fun logEvent(event: String) = log(event)
    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) = log("$event $params")
    override fun logEvent(event: String, timed: Boolean) = log(event)
    override fun endTimedEvent(event: String) {}
    override fun setAnalyticsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
    override fun setConsent(consentGranted: Boolean) {}

    class Settings {
        enum class Endpoint { PRODUCTION }
    }
}

class InhouseAnalystParams(val id: String, val endpoint: InhouseAnalyst.Settings.Endpoint)
