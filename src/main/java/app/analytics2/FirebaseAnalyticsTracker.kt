package app.analytics2

import android.app.Application
import app.analytics.AnalyticsLogger
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(
    app: Application,
    consentGranted: Boolean
) : AnalyticsLogger(consentGranted) {
    private val analytics = FirebaseAnalytics.getInstance(app)
    private val bundleMapper: BundleMapper = DefaultBundleMapper()

    init {
        setPersonalizedAds(consentGranted)
    }

    private fun logEvent(
        event: String,
        params: Map<String, String>?
    ) {
        val bundle = bundleMapper.toBundle(event, params)
        analytics.logEvent(event, bundle)
    }

    override fun trackEvent(event: String, params: Map<String, String>) = logEvent(event, params)
    override fun trackEvent(event: String) = logEvent(event, null)

    override fun endTimedEvent(event: String) {}

    /**
     * The timed flag is ignored, so timed events are logged once, like plain ones.
     */
    override fun trackTimedEvent(event: String, params: MutableMap<String, String>, timed: Boolean) = logEvent(event, params)
    override fun trackTimedEvent(event: String, timed: Boolean) = logEvent(event, null)
    override fun setEnabled(enabled: Boolean) {}

    override fun setPersonalizedAds(consentGranted: Boolean) {
        // User properties take strings, so consent is stored as "true" or "false".
        analytics.setUserProperty("allow_personalized_ads", if (consentGranted) "true" else "false")
    }
}
