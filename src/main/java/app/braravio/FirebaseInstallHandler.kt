/*
 * Sends the install event with device identifiers from AppsFlyer, Firebase Messaging, Firebase
 * Analytics and SharedIdManager. The lookups run as nested callbacks: the token first, then the
 * app instance id, then the shared id. Only the innermost callback logs the event and marks it as
 * sent.
 */
package app.braravio

import android.content.Context
import app.analytics.AnalyticsEvent
import app.logging.EventLogger
import app.soltario.SharedIdManager
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseInstallHandler(
    private val context: Context,
    private val logger: EventLogger
) : PreferenceEventHandler<InstallEvent>(context) {

    private val analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    private val messaging = FirebaseMessaging.getInstance()

    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is InstallEvent }

    override fun handle(event: InstallEvent) {
        // Returns at once after the innermost callback below has stored the flag for this event
        // name.
        if (hasSent(event.eventName)) return

        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context).orEmpty()

        messaging.token.addOnCompleteListener { token ->
            val fetchedToken = if (token.isSuccessful) token.result else ""

            analytics.appInstanceId.addOnCompleteListener { instanceId ->
                val fetchedInstanceId = if (instanceId.isSuccessful) instanceId.result else ""

                SharedIdManager.getIdAsync { userId: String ->
                    logger.log(
                        event.eventName,
                        mapOf(
                            "appsflyer_device_id" to appsFlyerUID,
                            "dradario_id" to userId,
                            "firebase_device_token" to fetchedToken,
                            "firebase_app_instance_id" to fetchedInstanceId
                        )
                    )
                    markSent(event.eventName)
                }
            }
        }
    }
}
