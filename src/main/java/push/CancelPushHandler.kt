package push

import com.google.firebase.messaging.RemoteMessage
import app.analytics3.AnalyticsSink

object CancelPushHandler {

    private var eventListener: EventListener? = null
    private var eventLogger: AnalyticsSink? = null

    /**
     * Receives message and checks whether it is a push notification about a canceled subscription.
     * @param remoteMessage the message.
     * @return `true` if the message was handled; `false` otherwise.
     */
    fun handleMessage(remoteMessage: RemoteMessage) =
        when (remoteMessage.data["pushType"] ?: "") {
            "user_canceled_subscription" -> {
                // Always "user_canceled_subscription" here; it becomes the analytics event name.
                val type = remoteMessage.data["pushType"] ?: ""
                val value = remoteMessage.data["value"] ?: ""
                dispatchCancel(type, value)
                true
            }
            else -> false
        }

    /**
     * Replaces any earlier pair. Both stay until one cancel push is dispatched.
     */
    fun setListeners(eventListener: EventListener, eventLogger: AnalyticsSink) {
        this.eventListener = eventListener
        this.eventLogger = eventLogger
    }

    private fun dispatchCancel(type: String, value: String) {
        eventListener?.onUserCanceledSubscription()
        eventLogger?.logEvent(name = type, params = mapOf("value" to value))

        // Listeners are one-shot. Later cancel pushes still return true but reach no one until
        // setListeners is called again.
        clearListeners()
    }

    private fun clearListeners() {
        eventListener = null
        eventLogger = null
    }

}
