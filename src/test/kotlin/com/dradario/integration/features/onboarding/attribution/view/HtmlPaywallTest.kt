package com.dradario.integration.features.onboarding.attribution.view

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.attribution.AttributionDataSource
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.features.servedFeatures
import app.messaging.OnboardingPage as TrialType
import app.onboarding.attribution.AttributionViewModel
import app.onboarding.attribution.HtmlViewProvider
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.OnboardingRepositoryImpl
import app.onboarding3.OnboardingTrialController
import app.onboarding3.PurchaseScreenIdManager
import app.purchase.PurchasePresenter
import app.push.PushHandler
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import io.reactivex.Observable
import io.reactivex.Single
import onboarding.*
import onboarding2.OnboardingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.OnboardingPrefs

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class HtmlPaywallTest {

    private val features = servedFeatures("""{
        "onboarding_type":{"enabled":true,"type":"onboarding_multi_page_3_30","trial_type":"html"},
        "onboarding_attribution":{"enabled":false}}""")

    private val prices = mapOf("html.weekly" to "$2.99", "html.yearly" to "$39.99")
    private val billing = object : Purchaser {
        override fun onReady(f: () -> Unit) = f()
        override fun isPurchased(): Observable<Boolean> = Observable.just(false)
        override fun isConnected(): Observable<Boolean> = Observable.just(true)
        override fun fetchProduct(sku: String): Single<BillingProduct> = Single.just(BillingProduct(sku, price = prices.getValue(sku)))
        override fun disconnect() = Unit
        override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit) =
            cancel(null, IllegalStateException("purchaser is not inited"))
        override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = error(IllegalStateException())
        override fun observeState(): Observable<Unit> = Observable.just(Unit)
    }

    private val noPush = object : PushHandler {
        override fun onReady() = Unit
        override fun onMessage(data: Map<String, String>, groupName: String, pushPage: TrialType) = Unit
        override fun onData(data: Map<String, String>) = Unit
    }

    @Test
    fun htmlPaywallGetsThePricesOfItsProductsAndBuysOnlyThose() {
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
        val screenIds = object : PurchaseScreenIdManager {
            var id: String? = null
            override fun recordScreenId(value: String) { id = value }
            override fun getPurchaseScreenId(): String? = id
        }
        val holder = AttributionViewModel(features, noPush, types, screenIds, HtmlViewProvider(app))
        val presenter = PurchasePresenter(OnboardingRepositoryImpl(features, OnboardingPrefs(app), selector, billing, types), holder)
        var shown = emptyList<SubscriptionInfo>()
        presenter.attachView(object : OnboardingView {
            override fun showPages(pages: List<SubscriptionInfo>) { shown = pages }
        })

        // The page's getParams() answer: the products it sells.
        presenter.loadPrices(listOf("html.weekly", "html.yearly"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("$2.99", "$39.99"), shown.map { it.price })

        val bought = mutableListOf<String>()
        var closed = false
        val bridge = HtmlOnboardingView.JsBridge(presenter).apply {
            setPurchaseClickListener { bought += it }
            setCloseListener { closed = true }
        }
        bridge.clickHandler("html.yearly")
        bridge.clickHandler("not.sold.here")
        bridge.clickHandler("close")
        assertEquals(listOf("html.yearly"), bought)
        assertEquals(true, closed)

        presenter.openPurchaseScreen("https://pages.example/paywall_2.html")
        assertEquals("https://pages.example/paywall_2.html", screenIds.getPurchaseScreenId())
    }
}
