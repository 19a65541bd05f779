/*
 * Follows the consent dialog for a returning user through its settings link, the privacy settings
 * screen and the data-share confirmation. It then checks the stored choice, the AppLovin consent
 * flags, and that start-up routes on to SongListFragment. Started activities are only recorded by
 * the shadow, not launched. So each hop reads the next started intent and builds that activity
 * from it with Robolectric. The tap helper asserts that a view is shown and enabled before
 * clicking it, so a hidden or disabled control fails the test rather than being clicked silently.
 */
package consent

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.applovin.sdk.AppLovinPrivacySettings
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.gdpr.android.views.SettingsItemView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.google.android.material.switchmaterial.SwitchMaterial
import consent3.GdprSettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    fun theConsentDialogsSettingsLinkOpensThePrivacySettingsWhoseChoiceIsStoredAndAppliedBeforeTheFirstScreen() {
        // returningUser is called before start, yet the first screen is still expected to be the
        // ConsentDialog; the cast fails the test otherwise.
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        val dialog = AppLauncher.currentScreen(activity) as ConsentDialog
        // The body's last link is "settings".
        val body = (dialog as DialogFragment).dialog!!.findViewById<TextView>(R.id.al_gdpr_tv_consent_body)
        // Sorting the spans by their start offset makes last() the link placed latest in the text,
        // whatever order the spans were attached in.
        val spans = (body.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        spans.last().onClick(body)
        ShadowLooper.idleMainLooper()
        val settingsIntent = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacySettingsActivity::class.java.name, settingsIntent.component!!.className)

        // The default config's settings: a row each for advertising and analytics with the SDKs' links, both on.
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, settingsIntent).setup().get()
        assertNotNull(settings.findViewById<Toolbar>(R.id.tb_analytics_settings).navigationIcon)
        val advertising = settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_advertising)
        assertTrue(advertising.findViewById<TextView>(R.id.tv_settings_item_links).text.contains("AppLovin"))
        assertTrue(settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_analytics).checked)
        val advertisingSwitch = advertising.findViewById<SwitchMaterial>(R.id.sw_settings_item)
        // The advertising switch is read only after it is shown and enabled, because the settings
        // screen may not be ready immediately after setup.
        AppLauncher.waitUntil(activity, 5) { advertisingSwitch.isShown && advertisingSwitch.isEnabled }
        assertTrue(advertisingSwitch.isChecked)
        // Only advertising is toggled, which is why the expected stored state further down is
        // advertising false and analytics true.
        tap(advertisingSwitch)
        tap(settings.findViewById(R.id.btn_analytics_settings_save))
        ShadowLooper.idleMainLooper()

        // Advertising off: the data-share confirmation opens, and its confirm saves the choice.
        val confirmIntent = shadowOf(activity).nextStartedActivity
        assertEquals(DataShareConfirmationActivity::class.java.name, confirmIntent.component!!.className)
        val confirmation = Robolectric.buildActivity(DataShareConfirmationActivity::class.java, confirmIntent).setup().get()
        tap(confirmation.findViewById(R.id.btn_data_confirmation_confirm))
        ShadowLooper.idleMainLooper()
        val store = GdprSettingsStore(activity)
        // A fresh GdprSettingsStore over the activity reads the saved choice, so these values come
        // from what the confirmation saved, not from the settings screen's views.
        assertEquals(listOf(false, true, true), listOf(store.isAdvertisingCollectDataEnabled, store.isAnalyticsCollectDataEnabled, store.wasConsentFlowCompleted))
        // AppLovin reports that consent has been set but not granted, in line with advertising
        // being switched off.
        assertEquals(listOf(true, false), listOf(AppLovinPrivacySettings.isUserConsentSet(activity), AppLovinPrivacySettings.hasUserConsent(activity)))
        // The consent flow is complete: the start screen comes back and routes on.
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        assertTrue(AppLauncher.currentScreen(activity) is SongListFragment)
    }

    private fun tap(view: View) {
        assertTrue(view.isShown && view.isEnabled)
        view.performClick()
    }
}
