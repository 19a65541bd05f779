package promo2

import android.app.Dialog
import android.widget.TextView
import app.banner.PromoManagerImpl
import app.logging.PrefixedLogger
import com.dradario.custompromos.loader.ConfigResponse
import com.dradario.realdrum.launch.AppLauncher
import net.norbenix.EtagStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Remote config from the start: a stored ETag goes with the request; the server's 304 makes the app run its cached config. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PromoManagerTest {

    @Test
    fun anUnchangedConfigIsAnswered304AndTheCachedConfigRunsItsCampaign() {
        // What an earlier run left: the config it got under ETag "v1" and the tag itself.
        val app = RuntimeEnvironment.getApplication()
        val cached = PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("notification",
            """"promo_template":{"id":"alert","name":"","slug":""}"""))
        PromoManagerImpl(app, PrefixedLogger()).saveConfig("data/promos/en.json", ConfigResponse.fromNetwork(mapOf("ETag" to "v1"), cached))
        EtagStore(app).saveEtag("v1", "en")

        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        var dialog: Dialog? = null
        AppLauncher.waitUntil(activity) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }.also { dialog = it } != null }
        // The served config has no campaign: the launch promo can only come from the cache.
        assertEquals("Ten new songs are in", dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString())
    }

    companion object {
        private val server = PromoConfigServer("v1", PromoConfigServer.launchConfig(""))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
