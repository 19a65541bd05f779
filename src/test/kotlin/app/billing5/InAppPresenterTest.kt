package app.billing5

import billing.PlayStore
import billing.ServedConfig
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import di.IntegrationPreferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InAppPresenterTest {

    @Test
    fun theAppSellsTheStoresProductsAndARefusedPurchaseLeavesTheUserUnpaid() {
        val store = PlayStore(mapOf(IN_APP to "$4.99"), subscriptions = emptySet()).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start()
        // MainActivity hands the config's products to the app's purchaser, which connects to the store.
        val purchaser = (activity.application as DrumApplication).purchaser
        AppLauncher.waitUntil(activity) { purchaser.isConnected().blockingFirst() }
        assertEquals("$4.99", purchaser.fetchProduct(IN_APP).blockingGet().price)

        purchaser.purchase(IN_APP, "menu", { error("the store sold it") }) { _, _ -> }
        AppLauncher.waitUntil(activity, 5) { store.buyRequests.isNotEmpty() }
        AppLauncher.waitUntil(activity, 1) { false }
        assertEquals(listOf(IN_APP), store.buyRequests)
        assertEquals(false, purchaser.isPurchased().blockingFirst())
        assertEquals(false, IntegrationPreferences(activity.application).isBundlePurchased)
    }

    companion object {
        private const val IN_APP = "remove_ads"
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serve() {
            config = ServedConfig("\"onboarding_type\": {\"enabled\": false}", mapOf(IN_APP to "nonConsumable"))
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
