/*
 * Checks that PurchaseScreenAnalyst, which wraps PurchaseAnalystImpl over two RecordingAnalyst
 * instances joined by AnalystBuilder, sends identical events to both. It also checks that extra
 * data is added only where expected. The attribution token and per-product revenue are saved to
 * AttributionStore before the analyst is built, and the screen id is recorded before any event is
 * logged. Both are therefore available when the events are logged.
 */
package db

import analyst.AnalystBuilder
import analytics.Analyst
import analytics.RecordingAnalyst
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics.names.AnalyticsEventName
import app.attribution.Attribution
import app.attribution2.AttributionStore
import app.onboarding3.PurchaseScreenIdManager
import app.purchase3.PurchaseAnalystImpl
import app.purchase3.PurchaseAnalystProduct
import app.purchase3.PurchaseStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PurchaseScreenAnalystTest {

    @Test
    fun eventsReachEveryTrackerWithTheScreenIdAndPurchasesCarryTheWebTokenAndRevenue() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AttributionStore(app).apply {
            saveAttribution(Attribution("tok-9", "web", "spring", "DE"))
            saveRevenue(mapOf("pro_month" to 4.5f))
        }
        val first = RecordingAnalyst()
        val second = RecordingAnalyst()
        // A minimal in-memory PurchaseScreenIdManager: getPurchaseScreenId returns null until
        // recordScreenId has been called.
        val screenIds = object : PurchaseScreenIdManager {
            private var id: String? = null
            override fun recordScreenId(value: String) { id = value }
            override fun getPurchaseScreenId() = id
        }
        val analyst = PurchaseScreenAnalyst(PurchaseAnalystImpl(app, AnalystBuilder().add(first).add(second).build()), screenIds)
        screenIds.recordScreenId("paywall_3")

        analyst.logEvent(AnalyticsEventName.getOnboardingPageEventName(4), mapOf("page" to "4"))
        analyst.logEvent("song_started", mapOf("song" to "rock_1"))
        analyst.logPurchaseCompleted(
            PurchaseAnalystProduct("pro_month", true, false, 4.5f, "USD", "order-1", "token-1", PurchaseStatus.LEGAL, 1),
            "paywall", null
        )

        assertEquals(first.events, second.events)
        // toMap keeps only the last params for each event name, so each lookup below reads the
        // latest event of that name.
        val byName = first.events.toMap()
        // The onboarding page event gains purchase_screen_id from the recorded id, while
        // song_started, checked next, keeps only its own params.
        assertEquals(mapOf("page" to "4", "purchase_screen_id" to "paywall_3"), byName["onboarding_boarding_4"])
        assertEquals(mapOf("song" to "rock_1"), byName["song_started"])
        assertEquals("tok-9", byName.getValue("subs_purchase_completed")["web_ua_token"])
        // af_revenue is expected as the string "4.5", the amount that both the saved revenue and
        // the product give for pro_month.
        assertEquals("4.5", byName.getValue("subs_monetization_value")["af_revenue"])
    }
}
