/*
 * Receives push messages and lets CancelPushHandler consume them first. Only messages it does not
 * handle go to FirebasePushForwarder, and new tokens get just the default handling.
 */
package com.dradario.util

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.fcmpush.FirebasePushForwarder
import push.CancelPushHandler

class DrumFcmService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!CancelPushHandler.handleMessage(remoteMessage)) {
            FirebasePushForwarder(this).handleRemoteMessage(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
