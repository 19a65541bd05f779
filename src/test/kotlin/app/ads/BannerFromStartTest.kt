package app.ads

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Ads from the app's start, on the AppLovin MAX SDK with a network that fills (test input). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [FilledMaxNetwork.Banner::class], instrumentedPackages = ["com.applovin.mediation.ads"])
class BannerFromStartTest {

    private fun banner(activity: MainActivity) = activity.bannerContainer.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
        .filterIsInstance<MaxAdView>().singleOrNull()

    private fun startToHome(): MainActivity {
        AppLauncher.returningUser()
        val activity = AppLauncher.start() as MainActivity
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment && banner(activity) != null }
        return activity
    }

    @Test
    fun theHomeScreenShowsTheBannerOfTheServedUnitAtItsPlacement() {
        val activity = startToHome()
        val container = activity.bannerContainer
        // RootActivity hangs the container in its fragment container and places it for the home screen.
        assertEquals(R.id.fragment_container, (container.parent as View).id)
        val params = container.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM to activity.resources.getDimensionPixelSize(R.dimen.adv_banner_height), params.gravity to params.height)
        // The banner unit is the one of the served ad_config. (Whether it shows at a given moment is the home
        // screen's call: it hides it while the first song is spotlighted.)
        assertEquals("banner-served", banner(activity)!!.adUnitId)
    }

    @Test
    fun thePaidBannerImpressionReachesTheAnalyticsWithItsRevenue() {
        startToHome()
        // The SDK reports the impression's revenue to the listeners the app set on the unit: AppsFlyer's ad revenue
        // and Firebase. (The app's own ad event, ad_impression_show_max, goes through the consent-gated analyst: the
        // splash banner is paid before the consent is given.)
        val logs = ShadowLog.getLogs().map { it.tag to it.msg }
        assertTrue(logs.toString(), logs.any { (tag, msg) -> tag == "AppsFlyerAdRevenue" && "FilledNetwork via applovinmax: 0.0042 USD" in msg && "ad_unit=banner-served" in msg })
        assertTrue(logs.any { (tag, msg) -> tag == "FirebaseAnalytics" && "max_ad_impression" in msg && "0.004200" in msg })
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""ad_config": {"app_id": "app-served", "banner": {"id": "banner-served"},
            "interstitial": {"id": "inter-served", "impressions_limit": 2}, "rewarded": {"id": "rewarded-served"},
            "native": {"id": "native-served", "enabled": false}}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
