/*
 * Serves a promo config whose only campaign, of type rate_request_native, is bound to a launch
 * placement on the first onLaunch event. It then starts the app and checks that the store's in-app
 * review service is started. The store package is installed first, so the review request has a
 * target package. The advertising-id action is declared unbindable before launch. The config URL
 * reaches the app through a system property, set before the class's tests and cleared after them.
 */
package app.promo4

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.dradario.realdrum.launch.AppLauncher
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A served RateRequest (native) campaign on the launch event asks the store for its in-app review flow. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NativeRatePromoTest {

    @Test
    fun aRateRequestCampaignOnTheLaunchEventRequestsTheStoresReviewFlow() {
        val app = RuntimeEnvironment.getApplication()
        // The store app is installed, as on a device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = STORE; applicationInfo = ApplicationInfo().apply { packageName = STORE }
        })
        // Play services are not: the AppsFlyer SDK's advertising-id service can't be bound (Robolectric would hand it no binder).
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // peekNextStartedService leaves the intent queued, so it can be taken below with
        // nextStartedService.
        AppLauncher.waitUntil(activity) { shadowOf(app).peekNextStartedService()?.action == REVIEW_SERVICE }

        val review = shadowOf(app).nextStartedService
        // Pairs action and package so one assertion checks both at once.
        assertEquals(REVIEW_SERVICE to STORE, review?.action to review?.`package`)
    }

    companion object {
        private const val STORE = "com.android.vending"
        private const val REVIEW_SERVICE = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE"
        /**
         * The campaign's ad_placements id launch matches the placement id, which ties the campaign
         * to the onLaunch event.
         */
        private val server = LocalServer(mapOf("/config" to LocalServer.config(
            campaigns = """[{"type":"rate_request_native","id":"rate","name":"Rate","slug":"rate","status":"running",
                "target_users":"all_users","cardinality":1,"ad_placements":[{"id":"launch","name":"","slug":""}]}]""",
            placements = """[{"id":"launch","name":"Launch","slug":"launch","event_name":"onLaunch","event_numbers":[1]}]""")))

        /**
         * Set before any app start in this class, because the app reads the config URL from it.
         */
        @BeforeClass @JvmStatic
        fun serve() { System.setProperty("promo.config.url", server.url("/config")) }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
