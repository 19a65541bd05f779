/*
 * Receives Firebase Cloud Messaging callbacks and hands every incoming message to
 * CancelPushHandler. New tokens get only the superclass's default handling.
 */
package com.dradario.inapp.unsubscribe.android.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.CancelPushHandler

internal class UnsubscribeFcmService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        CancelPushHandler.handleMessage(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
