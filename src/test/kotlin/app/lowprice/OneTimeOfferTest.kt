package app.lowprice

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import analyst.ConsoleAnalyst
import analytics4.PurchaseAnalytics
import app.attribution.AttributionDataSource
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.features.servedFeatures
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.OnboardingRepositoryImpl
import app.onboarding3.OnboardingTrialController
import app.onboarding3.PurchaseScreenIdManager
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import io.reactivex.Observable
import io.reactivex.Single
import onboarding.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.OnboardingPrefs

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OneTimeOfferTest {

    private val features = servedFeatures("""{
        "low_price_dialog_type":{"type":"low_price_dialog_3_31"},
        "low_price_dialog_3_31":{"subscription_id":"drums.weekly.low","subscription_period":"week",
            "button_text":"Try it","purchase_screen_id":"ob_low_price"}}""")

    /** Billing whose store knows the product and its price, and whose purchase ends unpaid. */
    private val purchases = mutableListOf<Pair<String, String>>()
    private val billing = object : Purchaser {
        override fun onReady(f: () -> Unit) = f()
        override fun isPurchased(): Observable<Boolean> = Observable.just(false)
        override fun isConnected(): Observable<Boolean> = Observable.just(true)
        override fun fetchProduct(sku: String): Single<BillingProduct> = Single.just(BillingProduct(sku, price = "$0.99"))
        override fun disconnect() = Unit
        override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit) {
            purchases += sku to flow
            cancel(null, IllegalStateException("purchaser is not inited"))
        }
        override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = error(IllegalStateException())
        override fun observeState(): Observable<Unit> = Observable.just(Unit)
    }

    @Test
    fun offerShowsTheLowPriceProductAndBuysItsSku() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = IntegrationPreferences(app)
        val types = OnboardingTrialController(features, AttributionDataSource(), app, prefs, MultisubscriptionCheck(billing, prefs))
        val selector = OnboardingPageSelector(
            SinglePageOnboardingSource(app, features), LegacyTrialPagesProvider(app, features),
            MultiPage330OnboardingSource(app, features), MultiPage332OnboardingSource(app, features),
            MultiPage333OnboardingSource(app, features), MultiPage336PageProvider(app, features),
            MultiPage338PageProvider(app, features), MultiPageOnboardingRepository(app, features),
            PurchasableOnboardingRepository(app, features, billing), TrialPagesProvider(app, features, billing)
        )
        val model = OnboardingRepositoryImpl(features, OnboardingPrefs(app), selector, billing, types)
        val screenIds = mutableListOf<String>()
        val tracked = mutableListOf<List<String>>()
        val presenter = OneTimeOfferPresenter(model, ConsoleAnalyst(),
            object : PurchaseAnalytics {
                override fun trackPurchase(skuList: List<String>, source: String) { tracked += skuList }
                override fun resetPreferences() = Unit
            },
            billing,
            object : PurchaseScreenIdManager {
                override fun recordScreenId(value: String) { screenIds += value }
                override fun getPurchaseScreenId(): String? = screenIds.lastOrNull()
            })

        var info: SubscriptionInfo? = null
        var button = ""
        val closed = mutableListOf<Boolean>()
        presenter.attachView(object : OfferView {
            override fun showProductInfo(product: SubscriptionInfo) { info = product }
            override fun setButtonText(text: String) { button = text }
            override fun close(confirmed: Boolean) { closed += confirmed }
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SubscriptionInfo("$0.99", "week"), info)
        assertEquals("Try it", button)
        assertEquals(listOf("ob_low_price"), screenIds)
        assertEquals(listOf(listOf("drums.weekly.low")), tracked)

        presenter.onBuyClicked()
        assertEquals(listOf("drums.weekly.low" to "ob_one_time_offer"), purchases)
        assertEquals(emptyList<Boolean>(), closed)

        presenter.onDismissClicked()
        assertEquals(listOf(false), closed)
    }
}
