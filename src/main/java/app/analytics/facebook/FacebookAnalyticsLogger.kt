/*
 * Bridges the app's AnalyticsLogger to the Facebook App Events SDK. The constructor initialises
 * the SDK when needed, creates an event logger and applies the consent flag. Each send method
 * forwards the event name, plus any params converted to a Bundle, to that logger. The timed flag
 * is ignored, and logScreen does nothing.
 */
package app.analytics.facebook

import analytics.AnalyticsLogger
import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger

@Suppress("DEPRECATION")
class FacebookAnalyticsLogger(context: Application, consentGranted: Boolean) : AnalyticsLogger(consentGranted) {

    private val logger: AppEventsLogger

    init {
        // SDK setup and app activation run only while the SDK is uninitialised, so later instances
        // reuse the existing setup.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context)
            AppEventsLogger.activateApp(context)
        }
        logger = AppEventsLogger.newLogger(context)

        updateConsent(consentGranted)
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        if (enabled) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        } else {
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    override fun updateConsent(consentGranted: Boolean) {
        FacebookSdk.setAutoLogAppEventsEnabled(consentGranted)
        // Granted consent clears the data processing options; otherwise LDU is set with zero
        // country and state arguments.
        if (consentGranted) {
            FacebookSdk.setDataProcessingOptions(arrayOf())
        } else {
            FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
        }
    }

    override fun sendEvent(event: String, params: Map<String, String>) {
        logger.logEvent(event, params.toBundle())
    }

    override fun sendSimpleEvent(event: String) {
        logger.logEvent(event)
    }

    fun logScreen(event: String) {
        // no-op
    }

    override fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        logger.logEvent(event, params.toBundle())
    }

    override fun sendSimpleTimedEvent(event: String, timed: Boolean) {
        logger.logEvent(event)
    }
}
