/*
 * Passes an unlockpro link with duration=3600 to DeepLinkHandler.launchIntent. It checks that a
 * waiting UnlockListener is told false and then true, and that one analytics event records the
 * link. It also checks that the premium store holds an expiry at least 3,500 seconds ahead.
 */
package app.link

import analytics.RecordingAnalyst
import analytics5.UnlockListener
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics7.AnalyticsEventTracker
import app.premium3.SharedPreferencesPremiumStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DeepLinkHandlerTest {

    @Test
    fun anUnlockLinkUnlocksProForItsDurationAndIsTracked() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val analyst = RecordingAnalyst()
        val handler = DeepLinkHandler(app, AnalyticsEventTracker(analyst))
        val unlocked = mutableListOf<Boolean>()
        // The listener is registered before the link arrives, so both of its calls are recorded.
        handler.awaitUnlock(object : UnlockListener {
            override fun onUnlockChanged(shouldUnlockContent: Boolean) { unlocked += shouldUnlockContent }
            override fun onCancelled() = Unit
            override fun onDismissed() = Unit
        })

        val link = "https://promo.example/unlockpro?duration=3600"
        handler.launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // Runs pending main-looper tasks, so any work the handler queued there is done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false, true), unlocked)
        assertEquals("pro_subscription_link_activated", analyst.events.single().first)
        assertEquals(link, analyst.events.single().second["universal_link"])
        val until = SharedPreferencesPremiumStore(app).getPremiumExpirationTimestamp()
        // 3600 s is 3,600,000 ms; requiring more than now plus 3,500,000 ms leaves 100 s for the
        // time the test itself takes.
        assertTrue(until > System.currentTimeMillis() + 3_500_000)
    }
}
