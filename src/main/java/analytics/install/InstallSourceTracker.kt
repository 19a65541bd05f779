/*
 * Logs one install-source event that combines a session event with web attribution data, and
 * stores a flag so the event is not logged again once it is set. handle logs at once when
 * attribution is cached or available from the store. Otherwise it keeps the event until
 * onWebDataReceived delivers data. The listener is registered at construction, so data can arrive
 * before or after the first session event.
 */
package analytics.install

import android.content.Context
import android.content.SharedPreferences
import app.attribution2.AttributionStore
import app.session.events.BaseEventHandler
import app.analytics.AnalyticsEvent
import java.util.Locale
import app.attribution.Attribution
import app.attribution.AttributionSource
import app.attribution.AttributionSource.AttributionListener
import app.logging.EventLogger

class InstallSourceTracker(
    context: Context,
    private val logger: EventLogger
) : BaseEventHandler<SessionEvent>(), AttributionListener {

    override val filter: (AnalyticsEvent) -> Boolean = { it is SessionEvent }

    companion object {
        private const val SOURCE_PREFS = "al_analytics_common_event_appsFlyer_source_prefs"
        private const val WAS_LOGGED = "wasInstallSourceLogged"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(SOURCE_PREFS, Context.MODE_PRIVATE)
    private var appData: Attribution? = null
    /**
     * Backed by SharedPreferences so the flag survives restarts, and apply() writes it
     * asynchronously.
     */
    override var isInstallSourceLogged: Boolean
        get() = prefs.getBoolean(WAS_LOGGED, false)
        set(flag) {
            prefs.edit().putBoolean(WAS_LOGGED, flag).apply()
        }
    private val web2AppSource: AttributionSource = AttributionStore(context)
    private var pendingEvent: SessionEvent? = null

    init {
        web2AppSource.setListener(this)
    }

    override fun onWebDataReceived(data: Attribution) {
        appData = data
        pendingEvent?.let {
            logInstallEvent(it, data)
            isInstallSourceLogged = true
            pendingEvent = null
        }
    }

    override fun handle(event: SessionEvent) {
        if (isInstallSourceLogged) return

        // Prefers the cached attribution and caches a store result, so later calls skip the
        // lookup.
        var appData = appData
        if (appData == null) {
            appData = web2AppSource.getAttribution()
            this.appData = appData
        }

        // Without attribution data the event waits until onWebDataReceived.
        when (appData) {
            // Only the latest waiting event is kept, and an earlier pending one is replaced.
            null -> pendingEvent = event
            else -> {
                logInstallEvent(event, appData)
                isInstallSourceLogged = true
            }
        }
    }

    private fun logInstallEvent(event: SessionEvent, web2AppData: Attribution) {
        // The session number is formatted with Locale.ENGLISH so its digits stay ASCII, e.g. 3
        // becomes "3" whatever the device locale.
        logger.log(
            event.source,
            mapOf(
                "web_ua_token" to web2AppData.token,
                "media_source" to web2AppData.mediaSource,
                "campaign" to web2AppData.campaign,
                "store_country" to web2AppData.storeCountry,
                "session" to String.format(Locale.ENGLISH, "%d", event.sessionNumber)
            )
        )
    }
}
