package app.ads

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.events.EventSender
import app.purchase.BillingController
import app.rx.ConfigProvider
import app.rx.PromoManager
import com.dradario.id.android.SoltaRioContentProvider
import com.dradario.realdrum.features.dailyrewards.DailyRewardsFeature
import lanvitec.LanviTecListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.PromoConfigServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FeatureRepositoryTest {

    @Test
    fun remoteFeatureIsParsedFromTheLoadedConfigAndThenServedFromMemory() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        PromoConfigServer("v7").use { server ->
            PromoConfigServer.setVersionName(app)
            // Android creates the id provider before the application; it sets up the user id.
            Robolectric.setupContentProvider(SoltaRioContentProvider::class.java, "com.dradario.id.provider.realdrum2free")
            System.setProperty("promo.config.url", server.url)
            val lanviTec = object : LanviTecListener {
                override fun onPromoSelected(donor: com.dradario.promo.lanvitec.LanviTecApp,
                                             promoted: com.dradario.promo.lanvitec.LanviTecApp,
                                             placement: lanvitec.PromoPlacement) = Unit
            }
            val sender = object : EventSender { override fun sendEvent(eventName: String, eventParams: Map<String, String>) = Unit }
            val unpaid = object : BillingController { override val isPurchased = false }
            val repository = FeatureRepository(PromoManager(app, lanviTec, ConfigProvider(app), sender, unpaid))
            // The config loads when the first activity is created.
            Robolectric.buildActivity(Activity::class.java).create()

            var feature: DailyRewardsFeature? = null
            repository.get(DailyRewardsFeature.KEY, DailyRewardsFeature::class.java).subscribe({ feature = it }, { throw it })
            PromoConfigServer.awaitMain { feature != null }
            assertEquals("19:30" to "Your drums miss you", feature!!.pushTime to feature!!.pushTitle)
            assertSame(feature, repository.get(DailyRewardsFeature.KEY, DailyRewardsFeature::class.java).blockingGet())
            System.clearProperty("promo.config.url")
        }
    }
}
