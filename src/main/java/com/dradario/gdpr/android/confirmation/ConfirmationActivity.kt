/*
 * Base for the consent screens: it applies the theme and screen orientation that createIntent put
 * into the intent, inflates the layout the subclass names in layoutResId, and keeps the system UI
 * hidden. Subclasses launch themselves through createIntent, passing their own class.
 */
package com.dradario.gdpr.android.confirmation

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import consent2.ScreenOrientation
import consent2.putConsentScreenOrientation
import consent2.setConsentScreenOrientation
import com.dradario.realdrum2free.R
import gdpr.dialog.hideUi as hideSystemUi

abstract class ConfirmationActivity : AppCompatActivity() {

    abstract val layoutResId: Int
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is built with it; without the
        // extra, the default consent theme is used.
        setTheme(intent.getIntExtra("theme_res_id", R.style.Theme_Al_gdpr_ConsentAppTheme))
        setConsentScreenOrientation()
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        window?.hideSystemUi()
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            window?.hideSystemUi()
        }
    }

    protected companion object {

        fun <T : ConfirmationActivity> createIntent(
            activity: FragmentActivity,
            themeResId: Int,
            screenOrientation: ScreenOrientation,
            clazz: Class<T>
        ): Intent {
            return Intent(activity, clazz)
                .putExtra("theme_res_id", themeResId)
                .putConsentScreenOrientation(screenOrientation)
        }
    }
}
