/*
 * Forwards app analytics events to the AppsFlyer SDK, but only for a fixed list of event names or
 * names accepted by the additional filter. Construction configures the shared SDK instance in a
 * fixed order: branded link domains, init with the conversion tracker, anonymization from consent,
 * start, and then the build number as additional data. Every send method funnels into
 * sendTimedEvent. There, the filter check and the weakly held application decide whether the event
 * reaches the SDK.
 */
package app.attribution

import analytics.AnalyticsLogger
import analyst.EventFilter
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import com.appsflyer.AppsFlyerLib
import app.analytics.names.AnalyticsEventName
import java.lang.ref.WeakReference
import web2app.Web2AppConversionListener

class AppsFlyerAnalyst(
    application: Application,
    id: String,
    conversionListener: DefaultConversionListener,
    private val additionalEventFilter: EventFilter,
    brandedDomains: Array<String>,
    consentGranted: Boolean
) : AnalyticsLogger(consentGranted), EventFilter {

    constructor(
        application: Application,
        appsFlyerAnalystParams: AnalystParams,
        consentGranted: Boolean
    ) : this(
        application,
        appsFlyerAnalystParams.id,
        appsFlyerAnalystParams.conversionListener,
        appsFlyerAnalystParams.additionalEventFilter,
        appsFlyerAnalystParams.brandedDomains,
        consentGranted
    )

    /**
     * Built in a property initializer so that it already exists when the init block below passes
     * it to the SDK; it wraps the caller's conversion listener.
     */
    private val conversionTracker = Web2AppConversionListener(application, conversionListener)
    private val appsFlyer = AppsFlyerLib.getInstance()
    /**
     * Held weakly so this logger does not keep the application alive; once the reference is
     * cleared, events are dropped without error.
     */
    private val applicationRef = WeakReference(application)
    private var loggingEnabled = false

    private val trackedEventNames =
        arrayOf("day_1_session", "subs_purchase_completed", "inapp_purchase_completed", "subs_monetization_value")

    private companion object {}

    init {
        // Custom link domains are set before init and start; an empty array passes no domains.
        appsFlyer.setOneLinkCustomDomain(*brandedDomains)
        appsFlyer.init(id, conversionTracker, application)
        // Anonymization is the inverse of consent: consentGranted false leads to
        // anonymizeUser(true).
        appsFlyer.anonymizeUser(!consentGranted)
        appsFlyer.start(application, id)
        addBuildNumber(application)
    }

    private fun addBuildNumber(application: Application) {
        val packageManager = application.packageManager
        val packageName = application.packageName
        // longVersionCode, a Long, exists only from API 28; older devices fall back to the Int
        // versionCode, so the sent value's type depends on the device.
        val buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, 0).longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0).versionCode
        }
        // The build number is only sent for non-debuggable builds
        if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            appsFlyer.setAdditionalData(mapOf("bi_build_number" to buildNumber))
        }
    }

    override fun sendEvent(eventName: String, eventParams: Map<String, String>) {
        sendTimedEvent(eventName, eventParams, false)
    }

    /**
     * Goes to sendSimpleTimedEvent, then to sendEvent with an empty map, then to sendTimedEvent;
     * the timed flag is ignored all along this chain.
     */
    override fun sendSimpleEvent(eventName: String) {
        sendSimpleTimedEvent(eventName, false)
    }

    fun ignoreEvent(eventName: String) {
    }

    override fun sendSimpleTimedEvent(eventName: String, timed: Boolean) {
        sendEvent(eventName, HashMap())
    }

    /**
     * An event passes if it is one of the four names above or either AnalyticsEventName check
     * accepts it; the params are not inspected.
     */
    override fun shouldTrackEvent(eventName: String, eventParams: Map<String, String>): Boolean =
        trackedEventNames.contains(eventName) ||
            AnalyticsEventName.isTrackedEvent(eventName) ||
            AnalyticsEventName.isAdditionalTrackedEvent(eventName)

    /**
     * Can be called at any time after construction to change anonymization on the already started
     * SDK.
     */
    override fun updateConsent(consentGranted: Boolean) {
        appsFlyer.anonymizeUser(!consentGranted)
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        conversionTracker.setLoggingEnabled(enabled)
        loggingEnabled = enabled
    }

    override fun sendTimedEvent(eventName: String, eventParams: Map<String, String>, timed: Boolean) {
        // With the default NoOpEventFilter, the second check is always false, so only this class's
        // own list decides.
        if (shouldTrackEvent(eventName, eventParams) || additionalEventFilter.shouldTrackEvent(eventName, eventParams)) {
            applicationRef.get()
                ?.let { application -> appsFlyer.logEvent(application, eventName, eventParams) }

            // The debug line is written even when the application reference was cleared and
            // nothing was sent.
            if (loggingEnabled) Log.d(
                "AppsFlyerAnalyst",
                "log event: with name $eventName, and params $eventParams"
            )
        }
    }
}
