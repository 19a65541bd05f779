package consent

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.gdpr.android.views.SettingsItemView
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import consent3.GdprSettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrivacySettingsTest {

    @Test
    fun theConsentDialogsSettingsLinkOpensThePrivacySettingsAndSavingThemLeadsOnToTheFirstScreen() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        val dialog = AppLauncher.currentScreen(activity) as ConsentDialog
        // The body's last link is "settings".
        val body = (dialog as DialogFragment).dialog!!.findViewById<TextView>(R.id.al_gdpr_tv_consent_body)
        val spans = (body.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        spans.last().onClick(body)
        ShadowLooper.idleMainLooper()
        val settingsIntent = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacySettingsActivity::class.java.name, settingsIntent.component!!.className)

        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, settingsIntent).setup().get()
        assertTrue(settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_advertising).checked)
        assertTrue(settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_analytics).checked)
        settings.findViewById<TextView>(R.id.btn_analytics_settings_save).performClick()
        ShadowLooper.idleMainLooper()
        // Saving completes the consent flow and brings the start screen back, which then routes on.
        val back = shadowOf(settings).peekNextStartedActivity()
        assertEquals(true, back.getBooleanExtra("extra_closed_from_consent", false))
        assertEquals(true, GdprSettingsStore(activity).wasConsentFlowCompleted)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
        assertTrue(AppLauncher.currentScreen(activity) is SelroVexFragment)
    }
}
