/*
 * Logs the Play install referrer event once, reading the referrer details through
 * InstallReferrerClient. handle opens a connection. On an OK response, the setup callback turns
 * the details into a JSON string plus the AppsFlyer id, logs them and marks the event as sent.
 */
package app.braravio

import android.annotation.SuppressLint
import android.content.Context
import android.os.DeadObjectException
import android.util.Log
import app.analytics.AnalyticsEvent
import app.logging.EventLogger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerLib
import org.json.JSONObject

class InstallReferrerHandler(private val context: Context, private val logger: EventLogger) :
    PreferenceEventHandler<InstallAsoEvent>(context) {

    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is InstallAsoEvent }

    /**
     * Packs the referrer URL, the click and install-start times in seconds, and the instant flag
     * into one JSON string under store_ad_json. The AppsFlyer id sits next to it and is empty when
     * AppsFlyer returns null.
     */
    private fun buildParams(details: ReferrerDetails) =
        JSONObject().apply {
            put("referrer_url", details.installReferrer)
            put("referrer_click_time", details.referrerClickTimestampSeconds)
            put("app_install_time", details.installBeginTimestampSeconds)
            put("instant_experience_launched", details.googlePlayInstantParam)
        }.toString().let {
            mapOf(
                "store_ad_json" to it,
                "appsflyer_device_id" to AppsFlyerLib.getInstance().getAppsFlyerUID(context).orEmpty()
            )
        }

    @SuppressLint("LongLogTag")
    override fun handle(event: InstallAsoEvent) {
        if (hasSent(event.eventName)) return

        val client = InstallReferrerClient.newBuilder(context).build()
        try {
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerServiceDisconnected() = Unit
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Only OK is handled; any other code leaves the sent flag unset, so a later
                    // handle call tries again.
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                logger.log(event.eventName, buildParams(client.installReferrer))
                                markSent(event.eventName)
                            } catch (e: DeadObjectException) {
                                Log.e(
                                    "BiInstallAsoEventHandler",
                                    "Can't get install referrer",
                                    e
                                )
                            }
                            client.endConnection()
                        }
                    }
                }
            })
        } catch (e: SecurityException) {
            Log.e("BiInstallAsoEventHandler", "Can't start install referrer's connection", e)
        }
    }
}
