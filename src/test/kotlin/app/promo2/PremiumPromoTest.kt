package app.promo2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import analytics4.PurchaseAnalytics
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.features.JsonFeatureProvider
import app.logging.Logger
import app.onboarding3.PurchaseScreenIdManager
import app.premium.PremiumPromoRepository
import app.premium.PromoViewActions
import com.dradario.promo.newsubscription.base.PremiumPromoFeature
import di.IntegrationPreferences
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pricing.PriceInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PremiumPromoTest {

    private val logger = object : Logger {
        override fun logException(tag: String, error: Throwable?) = Unit
        override fun logWarning(tag: String, message: String) = Unit
        override fun logVerbose(tag: String, message: String) = Unit
        override fun logDebug(tag: String, message: String) = Unit
        override fun logError(tag: String, message: String) = Unit
    }

    private val remote = JsonFeatureProvider(JSONObject("""{"premium_promo_3_37":{"title":"VIP drums",
        "subscription_period":"year","discount_percent":"50","button_text":"Claim",
        "expired_subscription_id":"vip.expired","active_subscription_id":"vip.active",
        "full_price_subscription_id":"vip.full","timer_minutes":1,"purchase_screen_id":"premium_promo"}}"""),
        HashMap(), logger)

    private val features = object : FeatureProvider {
        override fun <T> get(key: String, clazz: Class<T>): Single<T> =
            Single.fromCallable { remote.getService(key, clazz) ?: throw NoSuchElementException(key) }
    }

    private val prices = mapOf("vip.active" to "$9.99", "vip.expired" to "$4.99", "vip.full" to "$19.99")
    private val purchases = mutableListOf<Pair<String, String>>()
    /** Billing whose store knows the products and whose purchase ends unpaid. */
    private val billing = object : Purchaser {
        override fun onReady(f: () -> Unit) = f()
        override fun isPurchased(): Observable<Boolean> = Observable.just(false)
        override fun isConnected(): Observable<Boolean> = Observable.just(true)
        override fun fetchProduct(sku: String): Single<BillingProduct> = Single.just(BillingProduct(sku, price = prices.getValue(sku)))
        override fun disconnect() = Unit
        override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit) {
            purchases += sku to flow
            cancel(null, IllegalStateException("purchaser is not inited"))
        }
        override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = error(IllegalStateException())
        override fun observeState(): Observable<Unit> = Observable.just(Unit)
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun promoShowsPricesAndCountdownAndBuysTheActiveSubscription() {
        val clock = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screenIds = mutableListOf<String>()
        val tracked = mutableListOf<Pair<List<String>, String>>()
        val presenter = PremiumPromoPresenter(
            object : PurchaseAnalytics {
                override fun trackPurchase(skuList: List<String>, source: String) { tracked += skuList to source }
                override fun resetPreferences() = Unit
            },
            PremiumPromoRepository(features, billing, IntegrationPreferences(app)),
            object : PurchaseScreenIdManager {
                override fun recordScreenId(value: String) { screenIds += value }
                override fun getPurchaseScreenId(): String? = screenIds.lastOrNull()
            })

        var title = ""
        var price: PriceInfo? = null
        val ticks = mutableListOf<Long>()
        val closed = mutableListOf<Boolean>()
        presenter.showError("menu")
        presenter.attachView(object : PromoViewActions {
            override fun startTimer(offerTimeContent: Long) { ticks += offerTimeContent }
            override fun showProduct(offer: PriceInfo) { price = offer }
            override fun showFeature(value: PremiumPromoFeature) { title = value.title }
            override fun showContent() = Unit
            override fun close(closeAnimated: Boolean) { closed += closeAnimated }
            override fun showDialog(second: () -> Unit, function0: () -> Unit) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("VIP drums", title)
        assertEquals(PriceInfo("$9.99", "$4.99", "$19.99", "vip.active"), price)
        assertEquals(listOf(60L, 59L), ticks)
        assertEquals(listOf(listOf("vip.active") to "menu"), tracked)
        assertEquals(listOf("premium_promo"), screenIds)

        presenter.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("vip.active" to "menu"), purchases)
        assertFalse(closed.contains(true))
    }
}
