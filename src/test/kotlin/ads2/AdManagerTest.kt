/*
 * Checks that the ad manager stops interstitials at the session cap and logs each one it shows. A
 * registered SessionManager feeds a SessionEventLogger whose sink records event names.
 * FilledInterstitial fills every params load at once, and a listener collects failures to show.
 * The test asks for a load, hands over the network, then configures an interstitial impression
 * limit of 2 before showing three times.
 */
package ads2

import ads.config.AdConfig
import ads.config.AdUnitConfig
import ads.config.ImpressionLimitedConfig
import android.app.Activity
import app.session.migration.SessionNumberMigrationStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session2.SessionManager
import sessionlogging.SessionEventLogger

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AdManagerTest {

    /** An interstitial network that always fills. */
    private class FilledInterstitial(activity: Activity) : ActivityAd(activity, AdType.INTERSTITIAL) {
        /**
         * Set by a params load and cleared by a show, so hasCachedAd is true only between the two.
         */
        private var cached = false
        override fun getAdUnitId() = "network"
        override fun loadAd(adId: String) = Unit
        override fun loadAd(params: AdParams) { cached = true; notifyLoaded() }
        override fun hasCachedAd() = cached
        /**
         * Opens and closes within one call, so the manager sees a whole impression before showAd
         * returns.
         */
        override fun showAd() { cached = false; notifyOpened(); notifyClosed() }
    }

    @Test
    fun interstitialsStopAtTheSessionCapAndEachShowIsLogged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sessions = SessionManager(activity.application, 60_000, SessionNumberMigrationStrategy.Value(0)).apply { register() }
        val logged = mutableListOf<String>()
        // The sink keeps only event names, so the count below checks how many shows were logged
        // and ignores their parameters.
        val manager = AdManager(activity, SessionEventLogger(sessions)) { name, _ -> logged += name }
        val failures = mutableListOf<AdError>()
        manager.addListener(object : AdListener() {
            override fun onFailedToShow(advt: BaseAd, error: AdError) { failures += error }
        })

        manager.loadAd(AdType.INTERSTITIAL, "splash", null)
        manager.setAds(FilledInterstitial(activity))
        manager.configure(
            AdConfig("app", AdUnitConfig("b", true), ImpressionLimitedConfig("i", true, 2), AdUnitConfig("r", true), AdUnitConfig("", false))
        )
        // The cap from configure is 2, so the first two shows are expected to log
        // ad_interstitial_show and the third to fail with ImpressionLimitError.
        repeat(3) { manager.showAd(AdType.INTERSTITIAL, activity, "level_end") }

        assertEquals(2, logged.count { it == "ad_interstitial_show" })
        assertEquals(listOf<AdError>(AdError.ImpressionLimitError), failures)
    }
}
