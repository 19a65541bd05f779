/*
 * Reports the download and parsing phases of a config as paired started and completed events. On
 * completion, the success flag is derived from whether a failure reason was given.
 */
package app.promo6

import app.events.EventSender
import com.dradario.custompromos.loader.ConfigResponse
import java.util.Locale

class ConfigAnalytics(private val analyticsSender: EventSender) {

    /**
     * A null reason gives {"success" to "true"}, while "timeout" gives {"success" to "false",
     * "failure_reason" to "timeout"}.
     */
    private fun buildFailureParams(failureReason: String?): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("success", (failureReason == null).toString())
            if (failureReason != null) put("failure_reason", failureReason)
        }
    }

    fun reportDownloadStarted() {
        analyticsSender.sendEvent("config_download_started")
    }

    fun reportDownloadCompleted(failureReason: String?) {
        analyticsSender.sendEvent("config_download_completed", buildFailureParams(failureReason))
    }

    fun reportParsingStarted() {
        analyticsSender.sendEvent("config_parsing_started")
    }

    fun reportParsingCompleted(configSource: ConfigResponse.Source?, failureReason: String?) {
        analyticsSender.sendEvent("config_parsing_completed", buildFailureParams(failureReason).apply {
            // Locale.US keeps lowercasing independent of the device locale; with a null source,
            // the key is omitted.
            if (configSource != null) put("source", configSource.name.lowercase(Locale.US))
        })
    }
}
