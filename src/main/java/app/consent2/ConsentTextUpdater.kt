/*
 * Fills the consent dialogs' title and body TextViews from string resources. Each description
 * helper formats a template with its link labels. It then attaches a clickable span for each label
 * that calls ConsentController, passing the publisher's legal info where a document is opened.
 * Finally it sets LinkMovementMethod so that taps reach those spans. The GDPR helpers read
 * GdprDialogParams, while the CCPA title needs only a context.
 */
package app.consent2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import consent2.ConsentController
import gdpr.dialog.GdprDialogParams
import com.dradario.realdrum2free.R
import gdpr.dialog.addClickableSpan
import app.gdpr.PublisherInfo as PublisherLegalInfo

fun updateGdprDescription(
    textView: TextView,
    dialogContext: Context,
    consentArguments: GdprDialogParams
) {
    // The same label strings are formatted into the template and later handed to addClickableSpan,
    // so both use identical text.
    val termsText: String = textView.context.getString(R.string.gdpr_terms)
    val privacyPolicyText: String = textView.context.getString(R.string.gdpr_privacy_policy)
    // The age is turned into a String before formatting, so it fills the third template slot as
    // plain text.
    val ageText: String = consentArguments.age.toString()
    val publisher: PublisherLegalInfo = consentArguments.appLegalInfo

    val text: String = textView.context.getString(
        R.string.gdpr_description,
        termsText,
        privacyPolicyText,
        ageText
    )

    with(textView) {
        // LinkMovementMethod routes touches on the TextView to its ClickableSpan handlers; without
        // it the links are drawn but taps do nothing.
        movementMethod = LinkMovementMethod.getInstance()

        SpannableString(text)
            .addClickableSpan(
                dialogContext,
                termsText
            ) { ConsentController.openTermsOfUse(publisher) }
            .addClickableSpan(
                dialogContext,
                privacyPolicyText
            ) { ConsentController.openPrivacyPolicy(publisher) }
            .let { updatedText: Spannable ->
                this.text = updatedText
            }
    }
}

fun updateGdprTitle(
    textView: TextView,
    dialogContext: Context,
    consentArguments: GdprDialogParams
) {
    // Only the title needs the app name from the params; it is the single format argument.
    val title: String = dialogContext.getString(
        R.string.gdpr_title,
        consentArguments.appName
    )

    with(textView) {
        text = title
    }
}

fun updateCcpaDescription(
    textView: TextView,
    dialogContext: Context,
    consentArguments: GdprDialogParams
) {
    val termsText: String = textView.context.getString(R.string.gdpr_terms)
    val privacyPolicyText: String = textView.context.getString(R.string.gdpr_privacy_policy)
    // The third label opens ConsentController.openPopup() instead of a legal document, so the CCPA
    // body carries three spans against the GDPR body's two.
    val settingsText: String = textView.context.getString(R.string.the_options_of_settings)

    val text: String = dialogContext.getString(
        R.string.ccpa_description,
        termsText,
        privacyPolicyText,
        settingsText
    )

    val publisher: PublisherLegalInfo = consentArguments.appLegalInfo

    with(textView) {
        movementMethod = LinkMovementMethod.getInstance()

        SpannableString(text)
            .addClickableSpan(dialogContext, termsText) {
                ConsentController.openTermsOfUse(publisher)
            }
            .addClickableSpan(
                dialogContext,
                privacyPolicyText
            ) { ConsentController.openPrivacyPolicy(publisher) }
            .addClickableSpan(dialogContext, settingsText) {
                ConsentController.openPopup()
            }
            .let { updatedText: Spannable ->
                this.text = updatedText
            }
    }
}

fun updateCcpaTitle(
    textView: TextView,
    dialogContext: Context
) {
    val title: String = dialogContext.getString(
        R.string.ccpa_title
    )

    with(textView) {
        text = title
    }
}
