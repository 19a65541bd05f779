/*
 * Supplies analytics data for the onboarding return notification and, as a side effect, schedules
 * the worker that sends it. getAnalystData first enqueues a SendReturnNotificationWorker request
 * carrying the delay, notification info and channel string, then returns an AnalystData built from
 * the title, text and icon resource name, so every call schedules another job.
 */
package com.dradario.integration.features.onboarding.notification

import android.content.Context
import android.content.res.Resources
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import notification.analytics.AnalystDataProvider
import notification.analytics.AnalystData
import notification3.ReturnNotificationInfo

internal class ReturnNotificationProvider(
    private val context: Context,
    private val delaySeconds: Long,
    private val notificationInfo: ReturnNotificationInfo,
    private val channelString: String
) : AnalystDataProvider {

    override fun getAnalystData(): AnalystData {
        scheduleWorker()
        return buildNotification()
    }

    private fun buildNotification(): AnalystData {
        // Title and text are joined with one space, e.g. "Hi" and "Come back" give "Hi Come back".
        return AnalystData(
            "${notificationInfo.title} ${notificationInfo.text}",
            getIconName(),
            "764255812"
        )
    }

    private fun getIconName(): String {
        // Falls back to an empty string when the icon id does not name a resource.
        return try {
            val resources = context.resources
            resources.getResourceEntryName(notificationInfo.smallIconResId)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    private fun scheduleWorker() {
        val request = SendReturnNotificationWorker.WorkRequestFactory
            .createRequest(delaySeconds, notificationInfo, channelString)
        // The nanoTime suffix gives each call its own name, so REPLACE does not cancel a job
        // enqueued earlier.
        val workName = "Work-SendReturnNotification-${System.nanoTime()}"
        WorkManager.getInstance(context)
            .enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
    }

}
