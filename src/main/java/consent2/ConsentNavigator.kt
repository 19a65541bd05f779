/*
 * Opens consent and privacy screens on the most recently registered activity, holding it only
 * through a weak reference. Activities register in setActivity and unregister in clearActivity;
 * confirmation and web screens are never registered, so actions started from them still target the
 * activity beneath. Every public action goes through runOnMainThread, which runs it immediately on
 * the main thread or posts it to a lazily created main-looper Handler from other threads. Each
 * action does nothing when no activity is held or the held one has been collected.
 */
package consent2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.gdpr.ConsentResult
import com.dradario.gdpr.android.WebActivity
import com.dradario.gdpr.android.confirmation.ConfirmationActivity
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsWithContactActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import gdpr.dialog.GdprDialogParams
import java.lang.ref.WeakReference

class ConsentNavigator {

    /**
     * Weak so the navigator does not keep a finished activity alive; it is cleared explicitly by
     * clearActivity or implicitly when collected.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Only accessed from runOnMainThread when off the main thread, so the Handler is created on
     * the first such call.
     */
    private val mainHandlerLazy: Lazy<Handler> = lazy(MainHandlerFactory)

    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    fun clearActivity(activity: FragmentActivity) {
        // Clears only when the caller is the held activity, so a late clear from an older activity
        // cannot drop a newer registration.
        if (activity == activityRef?.get()) {
            activityRef = null
        }
    }

    fun setActivity(activity: FragmentActivity) {
        // Skips re-wrapping the same activity and ignores ConfirmationActivity and WebActivity
        // instances, so those screens never become the launch target.
        if (activity != activityRef?.get() && activity !is ConfirmationActivity && activity !is WebActivity) {
            activityRef = WeakReference(activity)
        }
    }

    fun dismissConsentDialogs() {
        runOnMainThread {
            // dismissAllowingStateLoss lets dismissal proceed even after the activity has saved
            // its state.
            val fragmentManager = activityRef?.get()?.supportFragmentManager
            fragmentManager?.fragments
                ?.filterIsInstance<ConsentDialog>()
                ?.forEach { it.dismissAllowingStateLoss() }

            // Brings the current activity back to the top, marked as closed from the consent flow.
            activityRef?.get()?.let { activity ->
                Intent(activity, activity.javaClass).run {
                    // CLEAR_TOP removes any activities stacked above an existing instance of the
                    // held activity's own class.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("extra_closed_from_consent", true)
                    activity.startActivity(this)
                }
            }
        }
    }

    fun openWebPage(title: String, url: String, screenOrientation: ScreenOrientation) {
        runOnMainThread {
            // Only ActivityNotFoundException is caught; its stack trace is printed and nothing
            // else happens.
            try {
                activityRef?.get()?.let { activity ->
                    activity.startActivity(
                        WebActivity.createIntent(
                            activity,
                            title,
                            url,
                            screenOrientation
                        )
                    )
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    fun openPrivacySettings(withContact: Boolean, requestCode: Int, screenOrientation: ScreenOrientation) {
        runOnMainThread {
            activityRef?.get()?.let { activity ->
                if (withContact) {
                    PrivacySettingsWithContactActivity.launch(activity, requestCode, screenOrientation)
                } else {
                    PrivacySettingsActivity.launch(activity, requestCode, screenOrientation)
                }
            }
        }
    }

    fun showConsentDialog(dialogParams: DialogParams, consentResult: ConsentResult, themeRes: Int) {
        runOnMainThread {
            // Params are built before the activity check, so if no activity is held they are
            // simply discarded.
            val params = GdprDialogParams(
                customDialogParams = dialogParams.customDialogParams,
                dialogType = consentResult.dialogType,
                appName = dialogParams.appName,
                age = consentResult.minAge,
                themeResId = themeRes,
                accessMode = dialogParams.accessMode,
                appLegalInfo = dialogParams.appLegalInfo
            )

            val activity = activityRef?.get() ?: return@runOnMainThread
            ConsentDialog.show(activity, params)
        }
    }

    fun openDataShareConfirmation(requestCode: Int, screenOrientation: ScreenOrientation) {
        runOnMainThread {
            activityRef?.get()?.let { activity ->
                DataShareConfirmationActivity.launch(activity, requestCode, screenOrientation)
            }
        }
    }

    /**
     * Off the main thread the action only runs after posting, so callers cannot rely on it having
     * run when this returns; on the main thread it runs synchronously.
     */
    private fun runOnMainThread(action: () -> Unit) {
        val mainLooper = Looper.getMainLooper()
        if (mainLooper.thread != Thread.currentThread()) {
            mainHandler.post(RunnableAction(action))
        } else {
            action.invoke()
        }
    }

    /**
     * Used as the lazy initializer so the Handler binds to the main looper regardless of which
     * thread first touches it.
     */
    private object MainHandlerFactory : Function0<Handler> {
        override fun invoke(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }
}
