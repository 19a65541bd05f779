/*
 * Runs the app from its start against a served subscription campaign on the launch placement. That
 * campaign links to a promo template holding one image-banner creative. The launching activity is
 * expected to start BannerActivity with the creative's URL as the imageUrl extra. Robolectric
 * records started activities instead of launching them, so the test builds BannerActivity itself
 * from the captured intent and waits for the fetched 64x32 PNG. The second test stops the banner
 * before its image loads, then checks it again after the campaign's timeout.
 */
package promo.launcher

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.dradario.custompromos.promos.activities.BannerActivity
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

/** Banner promo from the start: the served image-banner campaign opens the full-screen banner, which shows the image it fetches. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BannerPromoTest {

    @Test
    fun theLaunchEventOfABannerCampaignOpensTheFullScreenBannerWithItsImage() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // peekNextStartedActivity leaves the intent queued, so the next line can take it with
        // nextStartedActivity.
        AppLauncher.waitUntil(activity) { shadowOf(activity).peekNextStartedActivity()?.component?.className == BannerActivity::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BannerActivity::class.java.name, intent?.component?.className)
        // The extra should equal the creative URL placed into the config in init.
        assertEquals(server.bannerUrl, intent.getStringExtra("imageUrl"))

        // Android starts the promo activity from that intent; it fetches the image and shows it.
        val promo = Robolectric.buildActivity(BannerActivity::class.java, intent).setup().get()
        val image = promo.findViewById<ImageView>(R.id.imageView)
        // The image is fetched from the local server off the main thread, hence the wait.
        AppLauncher.waitUntil(promo, 10) { image.drawable is BitmapDrawable }
        // 64 x 32 is the size of the PNG the server generates.
        assertEquals(64 to 32, (image.drawable as BitmapDrawable).bitmap.let { it.width to it.height })
        assertEquals(false, promo.isFinishing)
    }

    @Test
    fun aBannerLeftBeforeItsImageArrivesIsStillOpenWithItsImageWhenTheUserComesBack() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { shadowOf(activity).peekNextStartedActivity()?.component?.className == BannerActivity::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity

        // The user leaves the banner at once and comes back after its 5 s timeout has passed.
        val controller = Robolectric.buildActivity(BannerActivity::class.java, intent).setup().pause().stop()
        val promo = controller.get()
        // The condition never holds, so this call only waits out its full limit.
        AppLauncher.waitUntil(promo, 6) { false }
        controller.restart().resume()
        val image = promo.findViewById<ImageView>(R.id.imageView)
        AppLauncher.waitUntil(promo, 10) { image.drawable is BitmapDrawable }
        // Even though its timeout passed while it was stopped, the banner is expected not to be
        // finishing and to show the image.
        assertEquals(false, promo.isFinishing)
        assertTrue(image.drawable is BitmapDrawable)
    }

    companion object {
        /**
         * The config needs bannerUrl, which depends on the port bound at construction. So the
         * config starts empty and is set in init, before any request arrives.
         */
        private val server = PromoConfigServer("v1", "")
        init {
            // The replace puts a "page" template with the image_banner creative at the front of
            // promo-templates, and the added comma keeps the default alert template after it. The
            // campaign links to "page" and carries a timeout of 5.
            server.config = PromoConfigServer.launchConfig(PromoConfigServer.launchCampaign("subscription",
                """"promo_template":{"id":"page","name":"","slug":""},"timeout":5""")).replace(""""promo-templates": [""",
                """"promo-templates": [{"type":"promo","id":"page","name":"Page","slug":"page","creatives":[{"type":"image_banner",
                "id":"b1","name":"Banner","slug":"banner","language":"en","url":"${server.bannerUrl}"}]},""")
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
