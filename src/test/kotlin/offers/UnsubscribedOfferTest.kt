package offers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature
import di.IntegrationPreferences
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class UnsubscribedOfferTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun comeBackOfferShowsTheRemoteOfferWithItsPriceAndBuyingStoresThePurchaseAndLeaves() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val prefs = IntegrationPreferences(ApplicationProvider.getApplicationContext())
        val store = Store(mapOf("sub.comeback" to "4.99"))
        val tracking = Tracking()
        val feature = UnsubscribedOfferFeature().apply {
            productId = "sub.comeback"; priceText = "Then %s a month"; buttonText = "Come back"; purchaseScreenId = "unsub_1"
        }
        val shown = mutableListOf<String>()
        val view = object : UnsubscribedOfferView {
            override fun showOffer(productId: String) { shown += "price $productId" }
            override fun hideOffer() { shown += "left" }
            override fun showFeature(feature: UnsubscribedOfferFeature) { shown += "button ${feature.buttonText}" }
        }
        // As the integration graph's PurchaseModule builds it for UnsubscribedOfferFragment.
        val presenter = UnsubscribedOfferPresenter2(UnsubscribedOfferModel(OneFeature(UnsubscribedOfferFeature.KEY, feature), store, prefs), tracking, tracking)

        presenter.attachView(view)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("button Come back", "price Then 4.99 a month"), shown)
        assertEquals(listOf("screen unsub_1", "shown [sub.comeback] unsubscribe_special_offer_push"), tracking.events)

        presenter.close()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("sub.comeback" to "unsubscribe_special_offer_push"), store.bought)
        assertEquals(listOf(true, "left", "bought"), listOf(prefs.isBundlePurchased, shown.last(), tracking.events.last()))
    }
}
