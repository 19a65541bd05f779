package consent

import analytics6.EventLogger
import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.gdpr.ConsentIdProvider
import app.gdpr.ConsentResult
import app.gdpr.Environment2
import app.gdpr.PrivacyItem
import app.gdpr.PrivacyParams
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity
import com.dradario.realdrum2free.R
import consent2.ConsentController
import consent2.ConsentResultListener
import consent2.DialogParams
import consent3.GdprSettingsStore
import app.gdpr.ConsentLevel
import app.gdpr.PublisherInfo
import com.dradario.gdpr.android.views.SettingsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PrivacySettingsTest {

    @Test
    fun privacyPopupOpensTheSettingsWithThePartnersAndSavingCompletesTheConsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val manager = ConsentManager2(app)
        val checked = CountDownLatch(1)
        ConsentController.addInitListener(object : ConsentResultListener {
            override fun onConsentResult(consentResult: ConsentResult) = checked.countDown()
        })
        manager.requestConsent(object : EventLogger {
            override fun logEvent(eventName: String, params: Map<String, String>) {}
        }, Environment2.PROD, object : ConsentIdProvider { override fun id() = "ad-id" })
        assertTrue(checked.await(20, TimeUnit.SECONDS))
        Thread.sleep(200)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // RootActivity.showConsentDialog hands over the partners' privacy links.
        manager.setPolicy(DialogParams("Real Drum", ConsentLevel.STRICT, PublisherInfo.DefaultPublisher, PrivacyParams(
            listOf(PrivacyItem("Ads partner", "https://ads.example/privacy")), listOf(PrivacyItem("Stats partner", "https://stats.example/privacy")))))
        ShadowLooper.idleMainLooper()
        // The consent dialog's "privacy settings" link.
        ConsentController.openPopup()
        ShadowLooper.idleMainLooper()
        val settingsIntent = shadowOf(host).nextStartedActivity
        assertEquals(PrivacySettingsActivity::class.java.name, settingsIntent.component!!.className)

        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, settingsIntent).setup().get()
        // Both partner sections are listed; saving with both on completes the consent flow and
        // brings the host screen back, marked as closed from the consent flow.
        assertTrue(settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_advertising).checked)
        assertTrue(settings.findViewById<SettingsItemView>(R.id.al_gdpr_si_analytics).checked)
        settings.findViewById<TextView>(R.id.btn_analytics_settings_save).performClick()
        ShadowLooper.idleMainLooper()
        val back = shadowOf(settings).nextStartedActivity
        assertEquals(true, back.getBooleanExtra("extra_closed_from_consent", false))
        assertEquals(true, GdprSettingsStore(app).wasConsentFlowCompleted)
    }
}
