/*
 * Extends the privacy settings screen with a visible support contact line whose clickable part
 * calls ConsentController.notifyAllListeners. It also binds the save button again so that saving
 * does not ask for the data-share confirmation.
 */
package com.dradario.gdpr.android.confirmation

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import consent2.ConsentController
import consent2.ScreenOrientation
import com.dradario.realdrum2free.R
import gdpr.dialog.addClickableSpan

class PrivacySettingsWithContactActivity : PrivacySettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefix = getString(R.string.analytics_settings_contact_support)
        val supportStringLink = getString(R.string.analytics_settings_contact_support_clickable)

        findViewById<TextView>(R.id.tv_analytics_settings_contact).apply {
            visibility = View.VISIBLE
            // LinkMovementMethod is needed for the clickable span to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = SpannableString(prefix).addClickableSpan(this@PrivacySettingsWithContactActivity, supportStringLink) {
                ConsentController.notifyAllListeners()
            }
        }
        // Runs after super.onCreate and replaces the listener that the parent set with true.
        setupSaveButton(false)
    }

    companion object {

        /**
         * Starts this variant through the shared base intent builder.
         */
        fun launch(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                ConfirmationActivity.createIntent(
                    activity,
                    themeResId,
                    screenOrientation,
                    PrivacySettingsWithContactActivity::class.java,
                )
            )
        }
    }
}
