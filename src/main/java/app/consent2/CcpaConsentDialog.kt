/*
 * Builds the CCPA consent dialog from the consent layout that the GDPR dialog also uses. It
 * inflates the layout with the themed context and fills the title and body through the CCPA
 * helpers in ConsentTextUpdater. The accept button calls ConsentController.acceptAll(). The body's
 * spans link to the terms, the privacy policy and a settings popup.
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

internal class CcpaConsentDialog : ConsentDialog() {
    override val dialogTag: String = "CcpaConsentDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(themedContext)

        // The view is inflated with a null parent because setView hands it to the AlertDialog,
        // which attaches it.
        val view: View = LayoutInflater
            .from(themedContext)
            .inflate(R.layout.al_gdpr_fragment_consent, null)

        alertDialogBuilder.setView(view)

        view.findViewById<TextView>(R.id.al_gdpr_tv_consent_title).apply {
            updateCcpaTitle(this, themedContext)
        }

        view.findViewById<TextView>(R.id.al_gdpr_tv_consent_body).apply {
            updateCcpaDescription(this, themedContext, dialogArguments)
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
