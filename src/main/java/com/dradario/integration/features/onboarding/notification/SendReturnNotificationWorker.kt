/*
 * Delivers the onboarding return notification from a background WorkManager job. createRequest
 * packs the notification fields and channel string into the work input, delays the run by the
 * given seconds and requires a connected network. When the job runs, createWork reads those fields
 * back and stops if onboarding was opened in this app version or a later one; otherwise it builds
 * a NotificationBuilder and calls its getAnalystData. The key constants at the end of the file are
 * the only link between the writing and reading sides.
 */
package com.dradario.integration.features.onboarding.notification

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.storage.AppVersions
import io.reactivex.Single
import notification.analytics.AnalystDataProvider
import notification3.ReturnNotificationChannelInfo
import notification3.ReturnNotificationInfo
import notification2.NotificationBuilder
import java.util.concurrent.TimeUnit

internal class SendReturnNotificationWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    /**
     * Any exception, including a failed check in buildNotification, becomes Result.failure(), so
     * the job never asks to be retried and the backoff set in createRequest does not come into
     * play.
     */
    override fun createWork(): Single<Result> = Single.fromCallable { sendNotificationIfNeeded() }
        .map {
            Result.success()
        }.onErrorReturnItem(Result.failure())

    private fun sendNotificationIfNeeded() {
        if (isOnboardingOpened().not()) {
            buildNotification().getAnalystData() // result unused; called for its side effect
        }
    }

    private fun buildNotification(): AnalystDataProvider {
        val channelUrl = inputData.getString(ARG_CHANNEL_STRING)
        // -1 marks a missing icon id, which the check below rejects.
        val smallIconResId = inputData.getInt(ARG_NOTIFICATION_ICON_RES_ID, -1)
        val title = inputData.getString(ARG_NOTIFICATION_TITLE)
        val text = inputData.getString(ARG_NOTIFICATION_TEXT)
        // A missing color reads as -1 and becomes null below; a stored value of -1 also ends up as
        // null.
        val color = inputData.getInt(ARG_NOTIFICATION_COLOR, -1)
        // Throws IllegalStateException if any required argument is absent or empty, which
        // createWork turns into a failed result.
        check(
            !channelUrl.isNullOrEmpty() &&
                    smallIconResId != -1 &&
                    !title.isNullOrEmpty() &&
                    !text.isNullOrEmpty()
        ) { "Some arguments were missed" }

        val channel = ReturnNotificationChannelInfo(
            name = channelUrl
        )
        val notification = ReturnNotificationInfo(
            smallIconResId = smallIconResId,
            title = title,
            text = text,
            color = if (color == -1) null else color
        )
        return NotificationBuilder(appContext, notification, channel)
    }

    /**
     * Returns true only when the onboarding flag is set and the installed version code is no
     * higher than the saved one. For example, saved 120 and installed 121 gives false, so the
     * notification is sent again after an update.
     */
    private fun isOnboardingOpened(): Boolean {
        val preferences = appContext.getSharedPreferences("integration", Context.MODE_PRIVATE)
        val onboardingWasOpened = preferences.getBoolean("onboarding_was_opened", false)
        if (onboardingWasOpened.not()) return false
        val actualAppVersion = AppVersions.getVersionCode(appContext)
        val onboardingAppVersion = preferences.getLong("onboarding_app_version", 0)
        return actualAppVersion <= onboardingAppVersion
    }

    companion object WorkRequestFactory {
        fun createRequest(
            delaySeconds: Long,
            notificationInfo: ReturnNotificationInfo,
            channelString: String
        ): OneTimeWorkRequest {
            // A null color is put as null, which getInt later reads back as the -1 default.
            val dataArgs = arrayOf(
                ARG_CHANNEL_STRING to channelString,
                ARG_NOTIFICATION_ICON_RES_ID to notificationInfo.smallIconResId,
                ARG_NOTIFICATION_TITLE to notificationInfo.title,
                ARG_NOTIFICATION_TEXT to notificationInfo.text,
                ARG_NOTIFICATION_COLOR to notificationInfo.color
            )
            val inputData = Data.Builder().apply {
                dataArgs.forEach { (key, value) ->
                    put(key, value)
                }
            }.build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            return OneTimeWorkRequest.Builder(SendReturnNotificationWorker::class.java)
                .setInputData(inputData)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000L,
                    TimeUnit.MILLISECONDS
                )
                .build()
        }
    }
}

/**
 * Input-data keys written by createRequest and read by buildNotification, so both sides must use
 * the same names.
 */
private const val ARG_CHANNEL_STRING = "ARG_CHANNEL_STRING"
private const val ARG_NOTIFICATION_ICON_RES_ID = "ARG_NOTIFICATION_ICON_RES_ID"
private const val ARG_NOTIFICATION_TITLE = "ARG_NOTIFICATION_TITLE"
private const val ARG_NOTIFICATION_TEXT = "ARG_NOTIFICATION_TEXT"
private const val ARG_NOTIFICATION_COLOR = "ARG_NOTIFICATION_COLOR"
