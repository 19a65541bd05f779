package app.rx

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import promo2.PromoConfigServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ConfigEventTrackerTest {

    @Test
    fun eventOfACampaignPlacementShowsItsPromoDialog() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        PromoConfigServer("v1").use { server ->
            val manager = server.promoManager(app)
            var loaded = false
            manager.observeConfigLoaded().subscribe { loaded = it }
            PromoConfigServer.awaitMain { loaded }
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            controller.setup()

            ConfigEventTracker(manager).logEvent("song_finished")
            PromoConfigServer.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }

            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("New songs", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
            assertEquals("Ten new songs are in", dialog.findViewById<TextView>(android.R.id.message).text.toString())
            assertEquals(listOf("PROMO_IMPRESSION"), server.events.filter { it.startsWith("PROMO_") })
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
