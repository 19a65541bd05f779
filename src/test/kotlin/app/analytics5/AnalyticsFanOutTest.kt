package app.analytics5

import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AnalyticsFanOutTest {

    /** The splash's banner request as each tracker stand-in writes it (Firebase, in-house, Facebook, the console analyst). */
    private fun bannerRequests(tag: String) =
        ShadowLog.getLogsForTag(tag).map { it.msg }.filter { "ad_request" in it && "ad_type=banner, source=splash, session=1" in it }

    private val trackers = listOf("FirebaseAnalytics", "InhouseAnalyst", "AppEventsLogger", "Analytics")

    @Test
    fun theStartsEventsReachEveryTrackerOnceConsentIsGiven() {
        val activity = AppLauncher.start()
        val dialog = AppLauncher.currentScreen(activity)
        assertTrue("on ${dialog?.javaClass?.simpleName}", dialog is ConsentDialog)
        // Until the user answers, the app's analyst chain stays off: no tracker has an event.
        trackers.forEach { assertTrue("$it had an event before consent", bannerRequests(it).isEmpty()) }
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { trackers.all { bannerRequests(it).isNotEmpty() } }
        trackers.forEach { assertEquals("$it", 1, bannerRequests(it).size) }
    }
}
