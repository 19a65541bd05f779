/*
 * Forwards analytics events to Firebase Analytics, converting parameters through
 * DefaultBundleMapper; timed variants log at once, and ending timed events or toggling logging
 * does nothing. Consent becomes the allow_personalized_ads user property.
 */
package app.analytics2

import android.app.Application
import analytics.AnalyticsLogger
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(
    app: Application,
    consentGranted: Boolean
) : AnalyticsLogger(consentGranted) {
    private val analytics = FirebaseAnalytics.getInstance(app)
    private val bundleMapper: BundleMapper = DefaultBundleMapper()

    /**
     * Runs after the analytics field above is initialized, so the consent property is set as soon
     * as the tracker is built.
     */
    init {
        updateConsent(consentGranted)
    }

    private fun send(
        event: String,
        params: Map<String, String>?
    ) {
        val bundle = bundleMapper.toBundle(event, params)
        analytics.logEvent(event, bundle)
    }

    override fun sendEvent(event: String, params: Map<String, String>) = send(event, params)
    /**
     * Null params make the mapper return null, so the event is logged without parameters.
     */
    override fun sendSimpleEvent(event: String) = send(event, null)

    override fun endTimedEvent(event: String) {}

    override fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean) = send(event, params)
    override fun sendSimpleTimedEvent(event: String, timed: Boolean) = send(event, null)
    override fun setLoggingEnabled(enabled: Boolean) {}

    override fun updateConsent(consentGranted: Boolean) {
        analytics.setUserProperty("allow_personalized_ads", if (consentGranted) "true" else "false")
    }
}
