/*
 * Shows a promo as an AlertDialog built by the subclass and keeps it alive while the host activity
 * goes to the background. Showing creates and displays the dialog, then registers application
 * lifecycle callbacks: any activity pause hides the dialog without marking the dismissal
 * intentional, and a resume of an activity of the same class rebuilds and re-shows it. A resume of
 * a different class drops the callbacks. The protected close helpers dismiss the dialog
 * intentionally, drop the callbacks and then report events.
 */
package app.promo4

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.activity.NoOpActivityCallbacks
import app.android.isTrue
import promos.PromoConfig

abstract class DialogPromo<T : PromoConfig> protected constructor(
        config: T,
        relatedCampaignId: String
) : PromoBase<T>(config, relatedCampaignId) {

    private var dialog: Dialog? = null

    private var application: Application? = null

    private var activityClass: Class<out Activity>? = null

    private val lifecycleCallbacks: DialogLifecycleCallbacks = DialogLifecycleCallbacks()

    // false while the dialog is hidden only because its activity went to the background
    private var dismissedIntentionally: Boolean = true

    override fun showInActivity(activity: Activity) {
        application = activity.application
        activityClass = activity.javaClass
        dialog = createDialog(activity).create()
        showDialog()
        registerLifecycle()
    }

    private fun dismissDialog(explicit: Boolean) {
        dismissedIntentionally = explicit
        dialog?.dismiss()
    }

    private fun registerLifecycle() {
        // Unregistering first leaves a single registration if show runs again on the same promo.
        unregisterLifecycle()
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun unregisterLifecycle() {
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun showDialog() {
        dismissedIntentionally = false
        dialog?.show()
    }

    private fun closeDialog() {
        // Marking the dismissal intentional stops a later resume from bringing the dialog back.
        dismissDialog(true)
        unregisterLifecycle()
    }

    protected fun closeDialogWithClickAction() {
        closeDialog()
        notifyClicked()
        notifyClosed()
    }

    protected fun closeDialogWithCancelAction() {
        closeDialog()
        notifyShown()
        notifyClosed()
    }

    abstract fun createDialog(activity: Activity): AlertDialog.Builder

    private inner class DialogLifecycleCallbacks : NoOpActivityCallbacks() {

        override fun onActivityResumed(activity: Activity) {
            if (isCurrentActivity(activity)) {
                if (!dismissedIntentionally) {
                    // Build the dialog on the resumed instance, whose window may be a new one.
                    dialog = createDialog(activity).create()
                    showDialog()
                }
            } else {
                // Another activity took the foreground, so from here on the dialog is not
                // restored.
                unregisterLifecycle()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            dismissDialog(false)
        }

        private fun isCurrentActivity(currentActivity: Activity): Boolean {
            // Compares classes rather than instances because a recreated activity is a new object
            // of the same class.
            return (activityClass?.equals(currentActivity.javaClass)).isTrue()
        }

    }

}
