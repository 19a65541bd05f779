package app.email

import advertising.AdvertisingIdProvider
import android.content.Context
import app.storage.AppVersions

/**
 * Device and app facts for the support mail. (The name app.device.DeviceInfo is the JVM name of
 * app/device/DeviceInfo.kt, another role, so this one lives beside its only user.)
 */
internal object DeviceInfo {

    /** "<app label> support", e.g. "Real Drum support". */
    fun defaultSubject(context: Context?): String =
        "${context?.applicationInfo?.loadLabel(context.packageManager) ?: ""} support".trim()

    fun versionCode(context: Context?): Int = AppVersions.getVersionCode(context).toInt()

    fun versionName(context: Context?): String =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    /** Blocking: call off the main thread (EmailSender does, in doInBackground). */
    fun advertisingId(context: Context?): String =
        context?.let { AdvertisingIdProvider(it).id() } ?: ""
}
