/*
 * Uses the deprecated AsyncTask: doInBackground sends the tracking request off the main thread and
 * passes the package name to onPostExecute, which starts the store intent on the main thread. A
 * failed request is only printed, so it never stops the store page from opening.
 */
package app.promo9

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import java.net.HttpURLConnection
import java.net.URL

/**
 * Cross-promo click: execute(trackingUrl, targetPackage) reports the click to the tracking URL in
 * the background, then opens the target app's store page.
 */
@Suppress("DEPRECATION")
class SendPromoTask(private val context: Context) : AsyncTask<String, Void, String?>() {

    override fun doInBackground(vararg params: String): String? {
        // With no URL the task returns null, so onPostExecute opens nothing.
        val url = params.getOrNull(0) ?: return null
        val packageName = params.getOrNull(1)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                connection.instanceFollowRedirects = true
                // Reading responseCode sends the request; the response body is never read.
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageName
    }

    override fun onPostExecute(packageName: String?) {
        packageName ?: return
        // NEW_TASK is needed because the context may be the application context, which cannot
        // start an activity without it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000
    }
}
