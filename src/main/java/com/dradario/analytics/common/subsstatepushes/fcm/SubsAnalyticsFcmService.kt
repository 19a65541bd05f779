/*
 * Firebase messaging entry point that passes every incoming message to a FirebasePushForwarder
 * built from this service.
 */
package com.dradario.analytics.common.subsstatepushes.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.fcmpush.FirebasePushForwarder

class SubsAnalyticsFcmService : FirebaseMessagingService() {

    /**
     * Created on the first message, not when the service is constructed.
     */
    private val fcmHandler by lazy { FirebasePushForwarder(this) }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        fcmHandler.handleRemoteMessage(remoteMessage)
    }

    /**
     * Only calls the base class; the token is not kept here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
