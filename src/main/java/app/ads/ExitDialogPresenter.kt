/*
 * Shows the exit dialog once the remote "exit_dialog" feature arrives. show starts the lookup, and
 * ExitDialogShower waits for the result while holding the activity only weakly. The dialog gets a
 * cross-promo listener built from the application's analyst and the passed CrossPromoListener.
 */
package app.ads

import android.app.Activity
import app.purchase2.ViewModelFactory
import app.rx.LoggingSubscriber
import app.exitdialog.ExitDialogPresenter as ExitDialogListener
import app.exitdialog.show as showExitDialog
import app.exitdialog.PromoApp
import com.dradario.exitdialog.ExitDialogFeature
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import lanvitec.CrossPromoListener
import analytics.Analyst
import java.lang.ref.WeakReference

class ExitDialogPresenter(private val application: DrumApplication,
                          private val crossPromo: CrossPromoListener) : ViewModelFactory {

    override fun show(activity: Activity) {
        // The weak reference keeps the pending subscription from holding the activity alive after
        // it is destroyed.
        val reference = WeakReference(activity)
        // A new listener is built per call, so each dialog reports through its own instance.
        val listener = ExitDialogCrossPromo(application.analyst, crossPromo)
        application.remoteConfigStore.getFeature("exit_dialog",
            ExitDialogFeature::class.java)
            .subscribe(ExitDialogShower(
                reference,
                listener))
    }

    internal class ExitDialogShower(
            private val reference: WeakReference<Activity>,
            private val listener: ExitDialogCrossPromo) : LoggingSubscriber<ExitDialogFeature>() {

        public override fun onNext(feature: ExitDialogFeature) {
            // Skips showing once the reference is cleared or the activity is finishing; showing
            // is posted to the UI thread because the emission thread is not fixed here.
            val current = reference.get()
            if (current != null && !current.isFinishing) {
                current.runOnUiThread { showDialog(current, feature, listener) }
            }
        }

        companion object {

            private fun showDialog(
                    activity: Activity,
                    dialog: ExitDialogFeature,
                    listener: ExitDialogCrossPromo) {
                // Always promotes PromoApp.GUITAR_PLAY and uses the Material light alert dialog
                // theme.
                showExitDialog(
                    activity,
                    PromoApp.GUITAR_PLAY,
                    dialog,
                    listener,
                    R.style.Theme_MaterialComponents_Light_Dialog_Alert)
            }
        }
    }

    internal class ExitDialogCrossPromo(analyst: Analyst,
                                        crossPromo: CrossPromoListener
    ) : ExitDialogListener(analyst, crossPromo) {

        /**
         * Empty body, so choosing exit adds no behaviour from this class.
         */
        override fun onExitAction() {
            // do nothing
        }
    }
}
