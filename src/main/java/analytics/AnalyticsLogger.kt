package analytics

/**
 * Base of the SDK-backed analysts. The Analyst calls are forwarded to the send* hooks while
 * analytics is enabled; consent changes go to updateConsent.
 */
abstract class AnalyticsLogger(consentGranted: Boolean) : Analyst {
    private var enabled = true

    protected var consentGranted: Boolean = consentGranted
        private set

    protected abstract fun sendEvent(event: String, params: Map<String, String>)
    protected abstract fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean)
    protected abstract fun sendSimpleEvent(event: String)
    protected abstract fun sendSimpleTimedEvent(event: String, timed: Boolean)

    /** Turns the SDK's own debug logging on or off. */
    open fun setLoggingEnabled(enabled: Boolean) {}

    /** Applies the user's consent to the SDK. */
    open fun updateConsent(consentGranted: Boolean) {}

    override fun logEvent(event: String, params: Map<String, String>) {
        if (enabled) sendEvent(event, params)
    }

    override fun logEvent(event: String) {
        if (enabled) sendSimpleEvent(event)
    }

    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) {
        if (enabled) sendTimedEvent(event, params, timed)
    }

    override fun logEvent(event: String, timed: Boolean) {
        if (enabled) sendSimpleTimedEvent(event, timed)
    }

    override fun endTimedEvent(event: String) {}

    override fun setAnalyticsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setConsent(consentGranted: Boolean) {
        this.consentGranted = consentGranted
        updateConsent(consentGranted)
    }
}
