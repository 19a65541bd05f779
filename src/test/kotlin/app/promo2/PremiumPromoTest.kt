package app.promo2

import android.app.Activity
import android.view.View
import android.widget.TextView
import billing.PlayStore
import com.dradario.promo.newsubscription.PremiumPromoActivity
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.selrovex.SongListFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

/**
 * Premium promo from the start: a returning user taps the served coming-soon item on the home list; the served
 * in-app promo campaign of that event opens the premium promo with the store's prices of the config's products;
 * its buy button starts the purchase, which the store refuses, and its cross finishes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PremiumPromoTest {

    @Test
    fun theInAppPromoCampaignOfTheComingSoonItemOpensThePremiumPromoWithStorePrices() {
        val app = RuntimeEnvironment.getApplication()
        val store = PlayStore(mapOf("vip.active" to "$9.99", "vip.expired" to "$4.99", "vip.full" to "$19.99")).install(app)
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The home list shows the served coming-soon item; its tap is the campaign's event.
        val list = { (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList) }
        val item = { list()?.run { measure(0, 0); layout(0, 0, 800, 2000); children.firstOrNull {
            it.findViewById<TextView>(R.id.title)?.text?.toString() == "Rock kit" } } }
        AppLauncher.waitUntil(activity) { item() != null }
        item()!!.findViewById<View>(R.id.play).performClick()
        val started = { shadowOf(activity).peekNextStartedActivity()?.component?.className }
        AppLauncher.waitUntil(activity) { started() == PremiumPromoActivity::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPromoActivity::class.java.name, intent?.component?.className)

        // Android starts the promo from that intent: it shows the feature and the store's prices.
        val promo = Robolectric.buildActivity(PremiumPromoActivity::class.java, intent).setup().get()
        val text = { id: Int -> promo.findViewById<TextView>(id).text.toString() }
        AppLauncher.waitUntil(promo, 10) { text(R.id.tv_subscription_price_expired).contains("$") }
        assertEquals("VIP drums", text(R.id.tv_title))
        assertTrue(text(R.id.tv_subscription_price_active), text(R.id.tv_subscription_price_active).contains("$9.99"))
        assertTrue(text(R.id.tv_subscription_price_expired), text(R.id.tv_subscription_price_expired).contains("$4.99"))

        // Claim buys the active subscription; the store refuses: unpaid, the promo stays.
        promo.findViewById<View>(R.id.btn_claim_offer).performClick()
        AppLauncher.waitUntil(promo, 5) { store.buyRequests.isNotEmpty() }
        assertEquals(listOf("vip.active"), store.buyRequests)
        assertEquals(false, (app as DrumApplication).purchaser.isPurchased().blockingFirst())
        assertEquals(false, promo.isFinishing)

        // The cross finishes it, unpaid.
        promo.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(promo.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(promo).resultCode)
    }

    companion object {
        private val server = PromoConfigServer("v1", """{"campaigns": [${PromoConfigServer.launchCampaign("custom",
            """"custom_type":"in_app_promo","custom_params":{"purchaseSource":"coming_soon"}""")}],
            "ad-placements": [{"id":"launch","name":"Soon","slug":"soon","event_name":"coming_soon_clicked","event_numbers":[1]}],
            "promo-templates": [], "segments": [], "limits": [],
            "inapps": [${listOf("vip.active", "vip.expired", "vip.full").joinToString { """{"product_id": "$it", "product_type": "subscription"}""" }}],
            "features": {"privacy_settings": {"advt_links": [], "analytics_links": []},
            "coming_soon_item": {"title": "Rock kit", "description": "", "action_title": "Soon", "position": 0, "icon_url": "", "isVip": false},
            "premium_promo_3_37": {"title": "VIP drums", "subscription_period": "year", "discount_percent": "50",
                "button_text": "Claim", "expired_subscription_id": "vip.expired", "active_subscription_id": "vip.active",
                "full_price_subscription_id": "vip.full", "timer_minutes": 1, "purchase_screen_id": "premium_promo"}}}""")

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url) }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("promo.config.url")
            server.close()
        }
    }
}
