package push

/**
 * Told when a push reports that the user canceled the subscription (see CancelPushHandler).
 */
interface EventListener {
    fun onUserCanceledSubscription()
}
