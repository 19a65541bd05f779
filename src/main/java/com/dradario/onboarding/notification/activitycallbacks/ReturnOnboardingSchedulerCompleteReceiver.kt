/*
 * Rebuilds a notification from the serialized extras of a received broadcast and reports it to
 * NotificationAnalytics as clicked.
 */
package com.dradario.onboarding.notification.activitycallbacks

import notification.analytics.NotificationAnalytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo
import notification2.NotificationFactoryProvider

class ReturnOnboardingSchedulerCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no idExtra, or with no notificationBundleInfoExtra bundle, is ignored
        // without any error.
        if (intent.hasExtra("idExtra")) {
            val bundle = intent.extras?.getBundle("notificationBundleInfoExtra")
            if (bundle != null) {
                // These casts throw if an entry is missing or has another type; only the map may
                // be null.
                val notificationChannelInfo = bundle.getSerializable("notificationChannelInfoExtra") as ReturnNotificationChannelInfo
                val notificationInfo = bundle.getSerializable("notificationInfoExtra") as ReturnNotificationInfo
                val notificationMap = bundle.getSerializable("notificationMapExtra") as HashMap<String, String>?
                val notification = NotificationFactoryProvider.createNotification(context, notificationInfo, notificationChannelInfo, notificationMap)
                // Only the analytics data of the built notification is used here.
                NotificationAnalytics.notifyClicked(notification.getAnalystData())
            }
        }
    }
}
