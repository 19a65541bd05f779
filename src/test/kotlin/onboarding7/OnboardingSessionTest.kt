package onboarding7

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.attribution.AttributionDataSource
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.features.JsonFeatureProvider
import app.logging.Logger
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import app.onboarding3.OnboardingTrialController
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import di.provider.DrumNotificationManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import onboarding.LegacyTrialPagesProvider
import onboarding.MultiPage330OnboardingSource
import onboarding.MultiPage332OnboardingSource
import onboarding.MultiPage333OnboardingSource
import onboarding.MultiPage336PageProvider
import onboarding.MultiPage338PageProvider
import onboarding.MultiPageOnboardingRepository
import onboarding.OnboardingPageSelector
import onboarding.PurchasableOnboardingRepository
import onboarding.SinglePageOnboardingSource
import onboarding.TrialPagesProvider
import onboarding2.OnboardingPagerAdapter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OnboardingSessionTest {

    private val logger = object : Logger {
        override fun logException(tag: String, error: Throwable?) = Unit
        override fun logWarning(tag: String, message: String) = Unit
        override fun logVerbose(tag: String, message: String) = Unit
        override fun logDebug(tag: String, message: String) = Unit
        override fun logError(tag: String, message: String) = Unit
    }

    /** Remote config as the feature provider serves it: the 3.30 multi-page onboarding is on. */
    private val remote = JsonFeatureProvider(JSONObject("""{
        "onboarding_type":{"enabled":true,"type":"onboarding_multi_page_3_30","trial_type":"onboarding_multi_page_3_30"},
        "onboarding_attribution":{"enabled":false},
        "onboarding_return_notification":{"enable":true,"title":"Come back","message":"Drums wait","delay_seconds":60}}"""),
        HashMap(), logger)

    private val features = object : FeatureProvider {
        override fun <T> get(key: String, clazz: Class<T>): Single<T> =
            Single.fromCallable { remote.getService(key, clazz) ?: throw NoSuchElementException(key) }
    }

    /** Billing that is connected and answers unpaid. */
    private val unpaid = object : Purchaser {
        override fun onReady(f: () -> Unit) = f()
        override fun isPurchased(): Observable<Boolean> = Observable.just(false)
        override fun isConnected(): Observable<Boolean> = Observable.just(true)
        override fun fetchProduct(sku: String): Single<BillingProduct> = Single.error(NoSuchElementException(sku))
        override fun disconnect() = Unit
        override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit) =
            cancel(null, NoSuchElementException(sku))
        override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = error(IllegalStateException())
        override fun observeState(): Observable<Unit> = Observable.just(Unit)
    }

    private val clock = TestScheduler()

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun onboardingShowsItsPagesInOrderAndFinishesAfterTheLastOne() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = IntegrationPreferences(app)
        val types = OnboardingTrialController(features, AttributionDataSource(), app, prefs, MultisubscriptionCheck(unpaid, prefs))
        val selector = OnboardingPageSelector(
            SinglePageOnboardingSource(app, features), LegacyTrialPagesProvider(app, features),
            MultiPage330OnboardingSource(app, features), MultiPage332OnboardingSource(app, features),
            MultiPage333OnboardingSource(app, features), MultiPage336PageProvider(app, features),
            MultiPage338PageProvider(app, features), MultiPageOnboardingRepository(app, features),
            PurchasableOnboardingRepository(app, features, unpaid), TrialPagesProvider(app, features, unpaid)
        )
        val notification = DrumNotificationManager()
        val presenter = OnboardingNotificationPresenter(OnboardingRepository(features, selector, types), notification)

        val shown = mutableListOf<List<OnboardingPage>>()
        var finished = false
        presenter.attachView(object : OnboardingCallbacks {
            override fun showCard(type: OnboardingType) = Unit
            override fun finish() { finished = true }
            override fun showCards(cards: List<OnboardingPage>, type: OnboardingType) {
                shown += cards
                assertEquals(3, OnboardingPagerAdapter(app, type, cards).count)
            }
            override fun showOutcome(notificationParams: DrumNotificationManager) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Play the drums", "Learn songs", "Record and share"), shown.single().map { it.title.toString() })
        assertEquals(60L, notification.params?.delay)

        presenter.close()
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(finished)
    }
}
