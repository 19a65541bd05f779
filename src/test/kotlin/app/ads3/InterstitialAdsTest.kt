package app.ads3

import ads.config.AdConfig
import ads.config.AdUnitConfig
import ads.config.ImpressionLimitedConfig
import ads2.ActivityAd
import ads2.AdManager
import ads2.AdType
import android.app.Activity
import app.logging.PrefixedLogger
import app.promo10.InterstitialPromo
import app.promo3.PromoAction
import app.promo3.PromoEventReporter
import app.session.migration.SessionNumberMigrationStrategy
import com.dradario.custompromos.promos.promo.PromoType
import interceptor.PromoInterceptor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo.PromoHandler
import promo.PromoRule
import promos.PromoConfig
import session2.SessionManager
import sessionlogging.SessionEventLogger

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class InterstitialAdsTest {

    /** An interstitial network that always fills; the user closes the ad. */
    private class FilledInterstitial(activity: Activity) : ActivityAd(activity, AdType.INTERSTITIAL) {
        private var cached = false
        override fun getAdUnitId() = "network"
        override fun loadAd(adId: String) = Unit
        override fun loadAd(params: AdParams) { cached = true; notifyLoaded() }
        override fun hasCachedAd() = cached
        override fun showAd() { cached = false; notifyOpened(); notifyClosed() }
    }

    private object LevelEndPromo : InterstitialPromo {
        override val loadTimeoutSeconds = 5
        override val preCacheStep = 1
        override val extras = mutableMapOf<String, String>()
        override val version = 1
        override val items = emptyList<PromoHandler>()
        override val title = "level_end"
        override val type = PromoType.INTERSTITIAL
        override val conditions = emptyList<PromoRule>()
    }

    @Test
    fun anInterstitialPromoShowsTheAdAndClosesTheFlowWhenTheAdCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sessions = SessionManager(activity.application, 60_000, SessionNumberMigrationStrategy.Value(0)).apply { register() }
        val shown = mutableListOf<String>()
        val manager = AdManager(activity, SessionEventLogger(sessions)) { name, params -> if (name == "ad_interstitial_show") shown += params?.get("placement").orEmpty() }
        manager.setAds(FilledInterstitial(activity))
        manager.configure(AdConfig("app", AdUnitConfig("b", true), ImpressionLimitedConfig("unit-1", true, -1), AdUnitConfig("r", true), AdUnitConfig("", false)))
        val reported = mutableListOf<PromoAction>()
        val flow = PromoInterceptor.PromoFlowController(LevelEndPromo, object : PromoEventReporter() {
            override fun dispatchAction(action: PromoAction, promoConfig: PromoConfig) { reported += action }
        })
        val ads = InterstitialAds(activity, manager, PrefixedLogger())

        val precache = ads.intercept(PromoAction.PROMO_PRECACHE, LevelEndPromo, flow)
        val impression = ads.intercept(PromoAction.PROMO_IMPRESSION, LevelEndPromo, flow)

        assertEquals(true, precache.isIntercepted())
        assertEquals(true, impression.isIntercepted())
        assertEquals(listOf("unit-1"), shown)
        assertEquals(listOf(PromoAction.PROMO_CLOSED), reported)
    }
}
