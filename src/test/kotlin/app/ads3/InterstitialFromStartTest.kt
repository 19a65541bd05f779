package app.ads3

import ads.session.AdSessionStore
import app.applovin.FilledMaxNetwork
import billing.ServedConfig
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Interstitials from a promo placement, from the app's start: the served interstitial campaign on a placement of the
 * first banner load (an app event, as the promo library receives every analytics event) shows the interstitial (AppLovin MAX, a network that fills: test input) and the impression is counted
 * against the session's limit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [FilledMaxNetwork.Banner::class, FilledMaxNetwork.Interstitial::class],
    instrumentedPackages = ["com.applovin.mediation.ads"])
class InterstitialFromStartTest {

    private fun shown() = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { "ad_interstitial_show" in it }

    @Test
    fun thePlacementShowsTheServedInterstitialAndCountsIt() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { shown().isNotEmpty() }

        assertEquals(1, shown().size)
        assertEquals(1, AdSessionStore(RuntimeEnvironment.getApplication()).interstitialImpressionsCountInSession)
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""ad_config": {"app_id": "app-served", "banner": {"id": "banner-served"},
            "interstitial": {"id": "inter-served", "impressions_limit": 1}, "rewarded": {"id": "rewarded-served"},
            "native": {"id": "native-served", "enabled": false}}""",
            campaigns = """[{"type":"interstitial","id":"inter","name":"Launch ad","slug":"launch_ad",
            "status":"running","target_users":"all_users","cardinality":1,"ad_placements":[{"id":"launch","name":"","slug":""}],
            "timeout":5,"precache_step":1}]""",
            placements = """[{"id":"launch","name":"Launch","slug":"launch","event_name":"advt_banner_loaded","event_numbers":[1]}]""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
