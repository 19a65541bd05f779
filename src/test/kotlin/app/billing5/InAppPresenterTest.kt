package app.billing5

import android.app.Activity
import android.os.Looper
import analyst.ConsoleAnalyst
import app.billing.BillingProduct
import app.component2.ActivityCallbacks
import app.feature.FeatureProvider
import app.purchase3.PurchaseAnalystImpl
import app.rx.PurchaseController
import app.subscription.SubscriptionChecker
import com.dradario.integration.data.api.PurchaseApiService
import di.IntegrationPreferences
import di.MultisubscriptionCheck
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class InAppPresenterTest {

    class HostActivity : Activity(), ActivityCallbacks

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = IntegrationPreferences(app)
    private val purchaser = InAppPresenter(
        preferences = prefs,
        analyst = PurchaseAnalystImpl(app, ConsoleAnalyst()),
        featureProvider = object : FeatureProvider {
            override fun <T> get(key: String, clazz: Class<T>): Single<T> = Single.error(NoSuchElementException(key))
        },
        errorReporter = { it.printStackTrace() },
        activateSubscriptionUseCase = PurchaseSubscriptionUseCase(object : PurchaseApiService {
            override fun sendSubscriptionInfo(subscriptionInfo: app.catalog.SubscriptionInfo) = Completable.complete()
        }),
        isPremiumUseCase = SubscriptionChecker(app)
    )
    private val premiumCheck = MultisubscriptionCheck(purchaser, prefs)

    @Test
    fun anUnpaidStoreLeavesTheUserUnpaidUntilAPurchaseSucceeds() {
        val firstCheck = premiumCheck().test()
        // As MainActivity does: the promo products, then the activity; the purchaser connects to the store.
        purchaser.setNamedPromos(setOf(BillingProduct("remove_ads", BillingProduct.ProductType.NON_CONSUMABLE)))
        purchaser.onComponentCreated(Robolectric.buildActivity(HostActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(purchaser.purchaser)

        firstCheck.awaitTerminalEvent(10, TimeUnit.SECONDS)
        firstCheck.assertValue(false)
        assertEquals(false, PurchaseController({ purchaser }, prefs).isPurchased)
        var refused: Throwable? = null
        purchaser.purchase("remove_ads", "test", { error("the store sold it") }) { _, e -> refused = e }
        assertNotNull(refused)

        // Only the test marks the product as bought.
        purchaser.onPurchaseSuccess(BillingProduct("remove_ads", BillingProduct.ProductType.NON_CONSUMABLE))
        assertEquals(true, purchaser.observePremium().blockingFirst())
        assertEquals(true, premiumCheck().blockingGet())
        assertEquals(true, PurchaseController({ purchaser }, prefs).isPurchased)
    }
}
