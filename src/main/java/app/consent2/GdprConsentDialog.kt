/*
 * Builds the GDPR consent dialog from the shared consent layout, created with the themed context.
 * The title is filled with the app name and the body with the terms and privacy links, both taken
 * from dialogArguments through the GDPR helpers in ConsentTextUpdater. The accept button calls
 * ConsentController.acceptAll(). Apart from these text helpers, it matches the CCPA dialog.
 */
package app.consent2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent2.ConsentController
import com.dradario.realdrum2free.R

internal class GdprConsentDialog : ConsentDialog() {
    override val dialogTag: String = "GdprConsentDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(themedContext)

        val view: View = LayoutInflater
            .from(themedContext)
            .inflate(R.layout.al_gdpr_fragment_consent, null)

        alertDialogBuilder.setView(view)

        view.findViewById<TextView>(R.id.al_gdpr_tv_consent_title).apply {
            updateGdprTitle(this, themedContext, dialogArguments)
        }

        view.findViewById<TextView>(R.id.al_gdpr_tv_consent_body).apply {
            updateGdprDescription(this, themedContext, dialogArguments)
        }

        view.findViewById<TextView>(R.id.al_gdpr_btn_consent_accept).apply {
            setOnClickListener { ConsentController.acceptAll() }
        }

        return alertDialogBuilder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
