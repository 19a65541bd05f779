/*
 * Base fragment for consent dialogs that lazily builds its parameters, settings store and themed
 * context from the fragment's arguments and context, so these can only be read once it is attached
 * and has arguments. Each creation records in the settings store that the dialog was shown. The
 * static show builds either a custom dialog class or a GDPR or CCPA dialog, attaches the
 * parameters as a bundle, and waits for the activity's next ON_RESUME to show it.
 */
package com.dradario.gdpr.android.dialog

import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.consent2.CcpaConsentDialog
import app.consent2.GdprConsentDialog
import app.gdpr.ConsentLevel
import app.gdpr.DialogType
import consent3.GdprSettingsStore
import gdpr.dialog.GdprDialogParams

abstract class ConsentDialog: DialogFragment() {

    /**
     * requireArguments throws if no arguments were set, and show always sets them before showing
     * the dialog.
     */
    private val argumentsLazy = lazy { GdprDialogParams.fromBundle(requireArguments()) }
    private val dialogHelperLazy = lazy { GdprSettingsStore(requireContext()) }
    private val themeLazy = lazy {
        ContextThemeWrapper(requireContext(), dialogArguments.themeResId)
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This also runs when the fragment is recreated from saved state.
        getDialogHelper().setGdprDialogShown(true)
    }

    // =========================================================================
    // Internal
    // =========================================================================

    private fun getDialogHelper(): GdprSettingsStore = dialogHelperLazy.value

    abstract val dialogTag: String

    protected val dialogArguments: GdprDialogParams get() = argumentsLazy.value

    protected val themedContext: ContextThemeWrapper get() = themeLazy.value

    // =========================================================================
    // Exposed
    // =========================================================================

    companion object {

        fun show(
            fragmentActivity: FragmentActivity,
            arguments: GdprDialogParams
        ) {
            val dialog: ConsentDialog
            val customDialogParams = arguments.customDialogParams

            if (customDialogParams != null) {
                // The custom class needs a no-argument constructor and must extend ConsentDialog,
                // or the instantiation or the cast throws.
                dialog = customDialogParams.customDialogClass.newInstance() as ConsentDialog
            } else {
                // For any other dialog type, show returns without adding an observer, so nothing
                // is shown.
                dialog = when (arguments.dialogType) {
                    DialogType.GDPR -> GdprConsentDialog()
                    DialogType.CCPA -> CcpaConsentDialog()
                    else -> return
                }
            }

            dialog.arguments = arguments.toBundle()
            // The user can dismiss the dialog by back press or an outside touch only at LIGHT
            // access.
            dialog.isCancelable = arguments.accessMode == ConsentLevel.LIGHT

            // Show once the activity is resumed, then stop observing
            fragmentActivity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    dialog.show(fragmentActivity.supportFragmentManager, dialog.dialogTag)
                    // Removing the observer stops later resumes from showing the dialog again.
                    fragmentActivity.lifecycle.removeObserver(this)
                }
            })
        }
    }
}
