/*
 * Runs the consent flow against a plain Application. It wires ConsentManagerImpl,
 * ConsentStatusStore and ConsentController together, then checks how each step changes the stored
 * state and the analytics. The fake analyst appends every setAnalyticsEnabled value to
 * analyticsEnabled, and the event logger appends event names to consentEvents, so the asserts read
 * the latest recorded values. The order of steps matters: requestConsent must deliver a result,
 * tracked by the latch, before the policy is set and a dialog can appear. The decline also comes
 * before acceptAll, so the final asserts show the state switching back to granted.
 */
package consent

import analytics.Analyst
import analytics6.EventLogger
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentStatusStore
import app.gdpr.ConsentIdProvider
import app.gdpr.ConsentLevel
import app.gdpr.DialogType
import app.gdpr.Environment2
import app.gdpr.PrivacyParams
import app.gdpr.PublisherInfo
import com.dradario.gdpr.android.confirmation.DataShareConfirmationActivity
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent2.ConsentController
import consent2.ConsentResultListener
import consent2.DialogParams
import app.gdpr.ConsentResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
@Config(sdk = [35], application = Application::class)
class ConsentFlowTest {

    private val analyticsEnabled = mutableListOf<Boolean>()
    private val consentEvents = mutableListOf<String>()

    private val analyst = object : Analyst {
        override fun logEvent(event: String, params: Map<String, String>) {}
        override fun logEvent(event: String) {}
        override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) {}
        override fun logEvent(event: String, timed: Boolean) {}
        override fun endTimedEvent(event: String) {}
        override fun setAnalyticsEnabled(enabled: Boolean) { analyticsEnabled += enabled }
        override fun setConsent(consentGranted: Boolean) {}
    }

    @Test
    fun firstRunDialogGatesTheStartAndAcceptOrDeclineAreStoredAndFollowedByAnalytics() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // As DrumApplication.initConsent and DrumModule.createAnalyst do.
        val manager = ConsentManagerImpl(app)
        manager.setData(analyst)
        val gate = ConsentStatusStore(manager)
        // Before any consent request, the store's first emitted state is false.
        assertEquals(false, gate.consentState.blockingFirst())
        val checked = CountDownLatch(1)
        ConsentController.addInitListener(object : ConsentResultListener {
            override fun onConsentResult(consentResult: ConsentResult) = checked.countDown()
        })
        manager.requestConsent(object : EventLogger {
            override fun logEvent(eventName: String, params: Map<String, String>) { consentEvents += eventName }
        }, Environment2.PROD, object : ConsentIdProvider { override fun id() = "ad-id" })
        // The init listener counts the latch down on the first consent result, and the test fails
        // if none arrives within 20 seconds.
        assertTrue(checked.await(20, TimeUnit.SECONDS))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // RootActivity.showConsentDialog: the dialog shows once the consent check has a result.
        manager.setPolicy(DialogParams("Real Drum", ConsentLevel.STRICT, PublisherInfo.DefaultPublisher, PrivacyParams(emptyList(), emptyList())))
        // Polls up to 100 times, 50 ms apart (about five seconds in all). Each pass idles the main
        // looper so posted fragment transactions run, and the loop stops as soon as a fragment is
        // attached.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (activity.supportFragmentManager.fragments.isNotEmpty()) break; Thread.sleep(50) }
        // The dialog is asserted only when the controller reports a dialog type other than NONE,
        // since with NONE no dialog is expected.
        if (ConsentController.getDialogType() != DialogType.NONE) {
            assertTrue(activity.supportFragmentManager.fragments.single() is ConsentDialog)
        }

        // Decline from the privacy settings: the data-share confirmation opens, its confirm saves.
        ConsentController.showDialog(DialogType.GDPR, true, false, false)
        ShadowLooper.idleMainLooper()
        assertEquals(DataShareConfirmationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        ConsentController.dismissDialog()
        // After the dismiss: analytics is off in the controller, the store's state is true, the
        // analyst's latest setting is false, and the manager reports not ready.
        assertEquals(listOf(false, true, false, false), listOf(ConsentController.isAnalyticsEnabled(), gate.consentState.blockingFirst(), analyticsEnabled.last(), manager.isReady()))

        // Accept all, as the dialog's accept button does; a new store reads the stored state back.
        ConsentController.acceptAll()
        assertEquals(listOf(true, true), listOf(ConsentController.isAnalyticsEnabled(), analyticsEnabled.last()))
        // A new ConsentManagerImpl and store on the same app read back true, so the accepted state
        // outlives the instances that set it.
        assertEquals(true, ConsentStatusStore(ConsentManagerImpl(app)).consentState.blockingFirst())
        // The event logger passed to requestConsent must have received at least one event during
        // the flow.
        assertTrue(consentEvents.isNotEmpty())
    }
}
