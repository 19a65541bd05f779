package app.selrovex.discount

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingProduct
import app.discount.DiscountOfferRepository
import app.discount.DiscountOfferView
import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature
import di.IntegrationPreferences
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import offers.OneFeature
import offers.Store
import offers.Tracking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DiscountOfferTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun discountOfferShowsOldAndNewPricesBuysTheNewSubscriptionAndBackClosesIt() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val prefs = IntegrationPreferences(ApplicationProvider.getApplicationContext())
        val store = Store(mapOf("sub.old" to "9.99", "sub.new" to "5.99"))
        val tracking = Tracking()
        val feature = DiscountOfferFeature().apply {
            expiredSubscriptionId = "sub.old"; newSubscriptionId = "sub.new"; period = "month"; discount = "40%"; purchaseScreenId = "disc_1"
        }
        val shown = mutableListOf<String>()
        val view = object : DiscountOfferView {
            override fun showOffer(feature: DiscountOfferFeature) { shown += "offer ${feature.discount}" }
            override fun showPrices(currentPrice: BillingProduct, originalPrice: BillingProduct, title: String) {
                shown += "prices ${currentPrice.price} ${originalPrice.price} $title"
            }
            override fun hideOffer() { shown += "closed" }
        }
        // As the integration graph's PromoModule builds it for DiscountOfferFragment.
        val presenter = DiscountOfferPresenter(DiscountOfferRepository(OneFeature(DiscountOfferFeature.KEY, feature), store, prefs), tracking, tracking)

        presenter.attachView(view)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("offer 40%", "prices 9.99 5.99 month"), shown)
        assertEquals(listOf("screen disc_1", "shown [sub.old, sub.new] discount_offer"), tracking.events)

        presenter.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("sub.new" to "discount_offer"), store.bought)
        assertEquals(listOf(true, "closed", "bought"), listOf(prefs.isBundlePurchased, shown.last(), tracking.events.last()))

        assertEquals(true, presenter.onBackPressed())
        Thread.sleep(350)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf("closed", "closed"), shown.takeLast(2))
    }
}
