package di

import androidx.recyclerview.widget.RecyclerView
import app.applovin.FilledMaxNetwork
import billing.ServedConfig
import com.applovin.mediation.ads.MaxAdView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.MainActivity
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Premium state from the app's start: for a user whose purchase the store has reported (paid by the test), the
 * served special offer stays out of the start queue, and the ads are off: none is requested, the home has no banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [FilledMaxNetwork.Banner::class], instrumentedPackages = ["com.applovin.mediation.ads"])
class PremiumFromStartTest {

    @Test
    fun aPremiumUserGetsNeitherTheSpecialOfferNorABanner() {
        // A returning user (tutorial done) whose purchase the store reported in an earlier session, as the app stores it.
        IntegrationPreferences(RuntimeEnvironment.getApplication()).apply { isBundlePurchased = true; isTutorialCompleted = true }
        val activity = AppLauncher.start() as MainActivity
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity).let { it != null && !it.javaClass.simpleName.contains("Splash") && !it.javaClass.simpleName.contains("Consent") } }
        // A free user's banner is requested and shown well within this time.
        AppLauncher.waitUntil(activity, 15) { false }

        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is SongListFragment)
        // The app's ad checks hold every ad back: no ad is requested, no banner is in the container.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { "ad_request" in it })
        val container = activity.bannerContainer
        assertTrue((0 until container.childCount).none { container.getChildAt(it) is MaxAdView })
        // Nor does the home's song list keep room for one at its bottom.
        assertEquals(0, screen!!.requireView().findViewById<RecyclerView>(R.id.songList).paddingBottom)
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""special_offer": {"enable": true, "product_id": "premium_offer", "price_text": "2.99", "button_text": "Get it",
            "switch_text": "Trial", "purchase_screen_id": "special"},
            "ad_config": {"app_id": "app-served", "banner": {"id": "banner-served"},
            "interstitial": {"id": "inter-served"}, "rewarded": {"id": "rewarded-served"},
            "native": {"id": "native-served", "enabled": false}}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
