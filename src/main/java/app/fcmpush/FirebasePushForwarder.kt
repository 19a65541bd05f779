/*
 * Checks Firebase data messages and, for push types with the "ua_events_" prefix, rebroadcasts the
 * type and value to SubsAnalyticsFcmReceiver through the hosting messaging service. The Boolean
 * result tells the caller whether the message was taken.
 */
package app.fcmpush

import android.content.Intent
import com.dradario.analytics.common.subsstatepushes.fcm.SubsAnalyticsFcmReceiver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Forwards subscription analytics pushes (push types starting with "ua_events_")
 * received by Firebase to [SubsAnalyticsFcmReceiver] as a broadcast
 */
class FirebasePushForwarder(
    private val firebaseMessagingService: FirebaseMessagingService
) {

    private fun sendPushBroadcast(pushType: String, pushValue: String?) {
        // Explicit component plus action, so only that receiver class is targeted.
        val broadcastIntent = Intent(firebaseMessagingService, SubsAnalyticsFcmReceiver::class.java)
            .setAction("com.dradario.analytics.common.subsstatepushes.fcm.SubsAnalyticsFcmReceiver")
            .putExtra("pushType", pushType)
            .putExtraIfPresent("value", pushValue)
        firebaseMessagingService.sendBroadcast(broadcastIntent)
    }

    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        var isHandled = false
        // A missing pushType becomes an empty string, which fails the prefix check. For example,
        // "ua_events_renew" is broadcast and returns true, while "promo" returns false.
        val pushType = remoteMessage.data["pushType"].orEmpty()
        if (pushType.startsWith("ua_events_")) {
            val pushValue = remoteMessage.data["value"]
            sendPushBroadcast(pushType, pushValue)
            isHandled = true
        }
        return isHandled
    }

    /**
     * A null or empty value adds no extra, so the receiver finds no "value" key.
     */
    private fun Intent.putExtraIfPresent(key: String, value: String?): Intent {
        value?.let {
            if (it.isNotEmpty()) {
                putExtra(key, it)
            }
        }
        return this
    }
}
