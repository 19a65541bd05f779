package app.onboarding2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import analytics4.PurchaseAnalytics
import app.attribution.AttributionDataSource
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.boardingpass.PageViewTracker
import app.features.servedFeatures
import app.logging.EventLogger
import app.messaging.OnboardingPage as TrialType
import app.onboarding.attribution.AttributionViewModel
import app.onboarding.attribution.HtmlViewProvider
import app.onboarding.model.LowPriceDialogType
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding3.OnboardingTrialController
import app.onboarding3.PurchaseScreenIdManager
import app.push.PushHandler
import base.MvpView
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import di.provider.DrumNotificationManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import notification.analytics.NotificationScheduler
import onboarding.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.OnboardingPrefs
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TrialPaywallTest {

    /** Remote config: the 3.30 paywall follows the onboarding, yearly trial product. */
    private val features = servedFeatures("""{
        "onboarding_type":{"enabled":true,"type":"onboarding_multi_page_3_30","trial_type":"onboarding_multi_page_3_30"},
        "onboarding_attribution":{"enabled":false},
        "onboarding_multi_page_3_30":{"subscription_id":"drums.yearly.trial","subscription_period":"year",
            "purchase_screen_id":"ob_trial_3_30","trial_button_text":"Start trial"},
        "onboarding_return_notification":{"enable":true,"delay_seconds":60}}""")

    /** Billing whose store knows the product and its price, and whose purchase ends unpaid. */
    private val purchases = mutableListOf<Pair<String, String>>()
    private val billing = object : Purchaser {
        override fun onReady(f: () -> Unit) = f()
        override fun isPurchased(): Observable<Boolean> = Observable.just(false)
        override fun isConnected(): Observable<Boolean> = Observable.just(true)
        override fun fetchProduct(sku: String): Single<BillingProduct> = Single.just(BillingProduct(sku, price = "$29.99"))
        override fun disconnect() = Unit
        override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit) {
            purchases += sku to flow
            cancel(null, IllegalStateException("purchaser is not inited"))
        }
        override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = error(IllegalStateException())
        override fun observeState(): Observable<Unit> = Observable.just(Unit)
    }

    private val noPush = object : PushHandler {
        override fun onReady() = Unit
        override fun onMessage(data: Map<String, String>, groupName: String, pushPage: TrialType) = Unit
        override fun onData(data: Map<String, String>) = Unit
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun paywallShowsTheTrialProductWithItsPriceBuysItAndCloses() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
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
        val logged = mutableListOf<String>()
        val pageAnalytics = PageViewTracker(object : EventLogger {
            override fun log(eventName: String, params: Map<String, String>) { logged += eventName }
        })
        val presenter = OnboardingPresenter2(
            OnboardingRepositoryImpl(features, OnboardingPrefs(app), selector, billing, types),
            AttributionDataSource(), pageAnalytics, billing, noPush,
            object : PurchaseAnalytics {
                override fun trackPurchase(skuList: List<String>, source: String) = Unit
                override fun resetPreferences() = Unit
            },
            AttributionViewModel(features, noPush, types, screenIds, HtmlViewProvider(app)),
            DrumNotificationManager()
        )

        var page: OnboardingPage? = null
        var products = emptyList<SubscriptionInfo>()
        var finished = false
        presenter.attachView(object : OnboardingView {
            override fun showPage(shownPage: OnboardingPage) { page = shownPage }
            override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) { products = subscriptions }
            override fun showLowPriceDialog(type: LowPriceDialogType) = Unit
            override fun finishOnboarding() { finished = true }
            override fun onCloseRequested() = Unit
            override fun applyConfig(config: DrumNotificationManager) = Unit
            override fun setLifecycleListener(listener: NotificationScheduler) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Start trial", page?.btnText)
        assertEquals(listOf("drums.yearly.trial" to "year"), page?.subscriptions)
        assertEquals(listOf(SubscriptionInfo("$29.99", "year")), products)
        assertEquals(listOf("onboarding_boarding_4"), logged)

        presenter.requestPurchase(page!!.subscriptions.first().first)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("drums.yearly.trial" to "on_boarding"), purchases)

        presenter.close()
        assertTrue(finished)
    }
}
