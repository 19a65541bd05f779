/*
 * Confirmation screen for data sharing. Its confirm button dismisses the consent dialog through
 * ConsentController and then leaves the screen, while the toolbar navigation leaves without
 * dismissing anything.
 */
package com.dradario.gdpr.android.confirmation

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.MaterialToolbar
import consent2.ConsentController
import consent2.ScreenOrientation
import com.dradario.realdrum2free.R

class DataShareConfirmationActivity : ConfirmationActivity() {

    override val layoutResId: Int = R.layout.al_gdpr_activity_data_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.btn_data_confirmation_confirm).setOnClickListener {
            // Dismissal runs before onBackPressed, while this activity is still in front.
            ConsentController.dismissDialog()
            onBackPressed()
        }
        findViewById<MaterialToolbar>(R.id.tb_data_confirmation).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    companion object {

        /**
         * Starts this screen with the given theme and orientation through the shared base intent
         * builder.
         */
        fun launch(activity: FragmentActivity, themeResId: Int, screenOrientation: ScreenOrientation) {
            activity.startActivity(
                ConfirmationActivity.createIntent(
                    activity,
                    themeResId,
                    screenOrientation,
                    DataShareConfirmationActivity::class.java,
                )
            )
        }
    }
}
