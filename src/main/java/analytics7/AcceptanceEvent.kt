/*
 * Builds the analytics event sent when a consent dialog is accepted, carrying the acceptance time
 * and the advertising id as parameters.
 */
package analytics7

import app.gdpr.DialogType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AcceptanceEvent(type: DialogType, aaid: String) :
    AnalyticsEvent {

    /**
     * CCPA and GDPR get fixed names; any other dialog type falls back to its remoteName.
     */
    private val eventName = when (type) {
        DialogType.CCPA -> "ccpa_accepted"
        DialogType.GDPR -> "gdpr_accepted"
        else -> type.remoteName
    }

    /**
     * The timestamp is taken once, when the event is constructed, not when it is logged.
     */
    private val params = mapOf(
        "date_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.UK).format(Date()),
        "aaid" to aaid
    )

    override fun getParams() = params

    override fun getEventName() = eventName
}
