package promo2

import androidx.test.core.app.ApplicationProvider
import com.dradario.realdrum.features.dailyrewards.DailyRewardsFeature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PromoManagerTest {

    @Test
    fun configLoadsOverHttpAndIsServedFromCacheWhenItsEtagIsUnchanged() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        PromoConfigServer("v1").use { server ->
            for (run in 1..2) {
                val manager = server.promoManager(app)
                var loaded: Boolean? = null
                manager.observeConfigLoaded().subscribe { loaded = it }
                PromoConfigServer.awaitMain { loaded != null }
                assertEquals(true, loaded)
                val feature = manager.getFeature(DailyRewardsFeature.KEY, DailyRewardsFeature::class.java).blockingFirst()
                assertEquals("19:30" to "Your drums miss you", feature.pushTime to feature.pushTitle)
            }
            // The second start sends the stored ETag, gets 304 and uses the cached config.
            assertEquals(listOf("", "v1"), server.ifNoneMatch.toList())
        }
    }
}
