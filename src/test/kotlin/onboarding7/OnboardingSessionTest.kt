package onboarding7

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import analytics4.PurchaseAnalytics
import app.audio2.BassAudioPlayer
import app.boardingpass.PageViewTracker
import app.logging.EventLogger
import app.onboarding.overlay.OnboardingOverlayFactory
import app.onboarding.overlay.OverlayPresenterFactory
import com.dradario.realdrum2free.R
import androidx.test.core.app.ApplicationProvider
import app.attribution.AttributionDataSource
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.features.servedFeatures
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

    /** Remote config as the feature provider serves it: the 3.30 multi-page onboarding is on. */
    private val features = servedFeatures("""{
        "onboarding_type":{"enabled":true,"type":"onboarding_multi_page_3_30","trial_type":"onboarding_multi_page_3_30"},
        "onboarding_attribution":{"enabled":false},
        "onboarding_return_notification":{"enable":true,"title":"Come back","message":"Drums wait","delay_seconds":60}}""")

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

    private val noTracking = object : PurchaseAnalytics {
        override fun trackPurchase(skuList: List<String>, source: String) = Unit
        override fun resetPreferences() = Unit
    }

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
        val model = OnboardingRepository(features, selector, types)
        val presenter = OnboardingNotificationPresenter(model, notification)

        val shown = mutableListOf<List<OnboardingPage>>()
        var finished = false
        val pager = ViewPager(app)
        var lastPassed = false
        val logged = mutableListOf<String>()
        val pageAnalytics = PageViewTracker(object : EventLogger {
            override fun log(eventName: String, params: Map<String, String>) { logged += eventName }
        })
        val overlay = FrameLayout(app)
        presenter.attachView(object : OnboardingCallbacks {
            override fun showCard(type: OnboardingType) {
                OnboardingOverlayFactory(OverlayPresenterFactory(model, BassAudioPlayer(app), noTracking, unpaid, pageAnalytics), pager) {
                    lastPassed = true
                }.createOverlay(overlay, type)
            }
            override fun finish() { finished = true }
            override fun showCards(cards: List<OnboardingPage>, type: OnboardingType) {
                shown += cards
                pager.adapter = OnboardingPagerAdapter(app, type, cards)
            }
            override fun showOutcome(notificationParams: DrumNotificationManager) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Play the drums", "Learn songs", "Record and share"), shown.single().map { it.title.toString() })
        assertEquals(60L, notification.params?.delay)

        // Next goes page by page; on the last page it leaves the onboarding.
        val next = overlay.findViewById<Button>(R.id.btn_next)
        next.performClick()
        next.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(false, lastPassed)
        next.performClick()
        assertTrue(lastPassed)
        assertEquals(listOf("onboarding_boarding_1", "onboarding_boarding_2", "onboarding_boarding_3"), logged)

        presenter.close()
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(finished)
    }
}
