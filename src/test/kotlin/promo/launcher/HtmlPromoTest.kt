/*
 * Runs the app from its start against a served subscription campaign whose linked template holds
 * one inapp_html creative. The launching activity is expected to start HtmlActivity with the
 * creative's URL as the htmlUrl extra. The test builds that activity from the captured intent. It
 * then waits until the WebView has been handed the fetched page, checking through Robolectric's
 * shadow for PROMO_HTML's headline.
 */
package promo.launcher

import android.webkit.WebView
import com.dradario.custompromos.promos.activities.HtmlActivity
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/** HTML promo from the start: the served HTML campaign opens the full-screen promo, which shows the page it fetches. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HtmlPromoTest {

    @Test
    fun theLaunchEventOfAnHtmlCampaignOpensTheFullScreenPromoWithItsPage() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // Peeking leaves the intent queued, so the next line can take it.
        AppLauncher.waitUntil(activity) { shadowOf(activity).peekNextStartedActivity()?.component?.className == HtmlActivity::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HtmlActivity::class.java.name, intent?.component?.className)
        assertEquals(server.htmlUrl, intent.getStringExtra("htmlUrl"))

        // Android starts the promo activity from that intent; it fetches the page and shows it.
        val promo = Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
        val web = promo.findViewById<WebView>(R.id.webView)
        // The shadow records the last loadDataWithBaseURL call; it stays null until the fetched
        // page reaches the WebView.
        AppLauncher.waitUntil(promo, 10) { shadowOf(web).lastLoadDataWithBaseURL != null }
        // "Rock kit, half price" is the headline of PROMO_HTML, which the /promo context serves.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty().contains("Rock kit, half price"))
        assertEquals(false, promo.isFinishing)
    }

    companion object {
        /**
         * htmlUrl depends on the port bound at construction, so the config starts empty and is
         * filled in init.
         */
        private val server = PromoConfigServer("v1", "")
        init {
            // The replace puts a "page" template with the inapp_html creative ahead of the default
            // alert template, keeping that template after it through the added comma.
            server.config = PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("subscription",
                """"promo_template":{"id":"page","name":"","slug":""},"timeout":5""")).replace(""""promo-templates": [""",
                """"promo-templates": [{"type":"promo","id":"page","name":"Page","slug":"page","creatives":[{"type":"inapp_html",
                "id":"h1","name":"Html","slug":"html","language":"en","url":"${server.htmlUrl}"}]},""")
        }

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
