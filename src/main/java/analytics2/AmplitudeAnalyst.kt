/*
 * Sends analytics events to the Amplitude singleton client. Each event must pass both the supplied
 * event filter and a session filter built from trackSessionEvents. The event, simple and
 * simple-timed send methods all end in sendTimedEvent, which copies the string params into a JSON
 * object before sending. Consent decides the tracking options: init applies them once before the
 * client is initialized, and each updateConsent call replaces them.
 */
package analytics2

import analytics.AnalyticsLogger
import analytics.EventFilter
import analytics.SessionFilter
import android.app.Application
import android.util.Log
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.TrackingOptions
import org.json.JSONException
import org.json.JSONObject

/**
 * Logs events and their parameters to Amplitude
 *
 * @param apiKey               api key
 * @param trackSessionEvents   track session events
 * @param consentGranted       when false, some tracking options are disabled
 */
class AmplitudeAnalyst(application: Application, apiKey: String, trackSessionEvents: Boolean, private val eventFilter: EventFilter, consentGranted: Boolean) : AnalyticsLogger(consentGranted), EventFilter {

    private val sessionFilter = SessionFilter(trackSessionEvents)

    /**
     * Controls only this class's own error logging; setLoggingEnabled also passes the flag to the
     * client.
     */
    private var loggingEnabled: Boolean = false

    init {
        // Consent options are applied before the client is initialized.
        updateConsent(consentGranted)

        amplitude
                .initialize(application, apiKey)
                .enableForegroundTracking(application)
                .c0(trackSessionEvents)
    }

    override fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        if (!shouldTrack(eventName = event, params = params)) return

        val eventProperties = JSONObject()
        // If a JSONException is thrown, the loop stops early and the properties copied so far are
        // still sent.
        try {
            for ((key, value) in params) {
                eventProperties.put(key, value)
            }
        } catch (e: JSONException) {
            if (loggingEnabled) Log.e("AmplitudeAnalyst", "Error with converting event params to JSON", e)
        }

        amplitude.C(event, eventProperties)
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
        amplitude.n(enabled)
    }

    override fun updateConsent(consentGranted: Boolean) {
        // With consent granted, the options stay at their defaults; otherwise three options are
        // changed before they are applied.
        val trackingOptions = TrackingOptions().apply {
            if (!consentGranted) {
                b()
                c()
                d()
            }
        }
        amplitude.setTrackingOptions(trackingOptions)
    }

    override fun shouldTrack(eventName: String, params: Map<String, String>): Boolean {
        // Both filters must accept the event; the session filter is consulted only when the event
        // filter accepts, because && short-circuits.
        return eventFilter.shouldTrack(eventName = eventName, params = params) && sessionFilter.shouldTrack(eventName = eventName, params = params)
    }

    /**
     * Looked up on every access rather than stored.
     */
    private val amplitude: AmplitudeClient get() = Amplitude.getInstance()

    override fun sendEvent(event: String, params: Map<String, String>) {
        // Goes through sendTimedEvent with timed set to false, so filtering applies on this path
        // too.
        sendTimedEvent(event, params, false)
    }

    override fun sendSimpleEvent(event: String) {
        sendSimpleTimedEvent(event, false)
    }

    override fun sendSimpleTimedEvent(event: String, timed: Boolean) {
        // The timed flag is dropped here, and simple events are sent with empty params.
        sendEvent(event, emptyMap())
    }
}
