/*
 * Hands the launching intent and the application context to
 * NotificationLauncher.handleNotification, then finishes at once, so the activity never stays
 * open.
 */
package com.dradario.onboarding.notification.activitycallbacks

import android.app.Activity
import android.os.Bundle
import notification2.NotificationLauncher

class ReturnOnboardingNotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationLauncher.handleNotification(intent, applicationContext)
        finish()
    }
}
