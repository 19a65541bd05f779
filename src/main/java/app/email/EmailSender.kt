/*
 * Gathers device, app, user and web identifiers off the main thread, builds a support mail from
 * them, then hands it to a callback. The companion send turns that result into a mailto intent and
 * opens the mail app. Each instance can run only once, because AsyncTask allows a single execute
 * per task.
 */
package app.email

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import java.lang.ref.WeakReference
import java.util.Locale
import android.app.Activity
import android.content.Intent
import android.net.Uri

class EmailSender(context: Context) : AsyncTask<EmailParams, Void, SupportMailParams>() {

    /**
     * Held weakly, so the running task does not keep the context from being collected; get() may
     * return null by the time the work runs.
     */
    private val contextRef = WeakReference(context)

    private var onReady: (SupportMailParams) -> Unit = { }

    private var userParams = UserParams(false)

    private var web2WebParams = Web2WebParams()

    /**
     * The fields must be set before execute, because doInBackground reads userParams and
     * web2WebParams on the worker thread.
     */
    fun send(emailParams: EmailParams, userParams: UserParams, web2WebParams: Web2WebParams, onReady: (SupportMailParams) -> Unit) {
        this.onReady = onReady
        this.userParams = userParams
        this.web2WebParams = web2WebParams
        execute(emailParams)
    }

    override fun doInBackground(vararg params: EmailParams): SupportMailParams {
        val context = contextRef.get()
        val emailParams = params[0]
        val address = emailParams.address
        // A null subject falls back to DeviceInfo's default for the context.
        val subject = emailParams.subject
            ?: DeviceInfo.defaultSubject(context)
        val deviceVendor = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val osVersion = "Android ${Build.VERSION.RELEASE}"
        val versionCode = DeviceInfo.versionCode(context)
        val versionName = DeviceInfo.versionName(context)
        val proUser = userParams.isPremium
        val locale = Locale.getDefault()
        val advertisingId = DeviceInfo.advertisingId(context)
        val customParams = userParams.customParams
        val uid = web2WebParams.uid
        val publicId = web2WebParams.publicId
        // Argument order must match the SupportMailParams constructor, which takes uid and
        // publicId before customParams.
        return SupportMailParams(address, subject, deviceVendor, deviceModel, osVersion, versionCode, versionName, proUser, locale, advertisingId, uid, publicId, customParams)
    }

    /**
     * Runs on the main thread, so onReady may touch the UI.
     */
    override fun onPostExecute(params: SupportMailParams) {
        onReady(params)
    }

    companion object {
        /**
         * Collects the device facts, then opens the mail app on a mail to the given address with the
         * subject and the facts as body.
         */
        fun send(activity: Activity, emailParams: EmailParams, userParams: UserParams, web2WebParams: Web2WebParams) {
            EmailSender(activity).send(emailParams, userParams, web2WebParams) { mail ->
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(mail.address))
                    .putExtra(Intent.EXTRA_SUBJECT, mail.subject)
                    .putExtra(Intent.EXTRA_TEXT, mail.body)
                // Starts an activity only when one resolves the intent; otherwise the mail is
                // dropped without notice.
                intent.resolveActivity(activity.packageManager)?.let { activity.startActivity(intent) }
            }
        }
    }
}
