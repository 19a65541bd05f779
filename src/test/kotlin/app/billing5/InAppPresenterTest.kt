/*
 * Tests the app's purchaser against a PlayStore installed on the Robolectric application before
 * launch. The first test waits for the store connection and reads the price. It then expects the
 * store to refuse the purchase, the cancel callback to run, and neither the purchaser nor
 * IntegrationPreferences to count as purchased. The second test lists an owned purchase that fails
 * the licence check and expects the first home song to keep its VIP badge. For the whole class,
 * the companion serves one config with remove_ads as nonConsumable and a song pack with one
 * full-only song.
 */
package app.billing5

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.PlayStore
import billing.ServedConfig
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import di.IntegrationPreferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import songs.SongPackServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InAppPresenterTest {

    @Test
    fun theAppSellsTheStoresProductsAndARefusedPurchaseLeavesTheUserUnpaid() {
        // Installed before AppLauncher.start so the store is in place when the app first connects.
        // With no subscriptions, remove_ads is the only product.
        val store = PlayStore(mapOf(IN_APP to "$4.99"), subscriptions = emptySet()).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start()
        // MainActivity hands the config's products to the app's purchaser, which connects to the store.
        val purchaser = (activity.application as DrumApplication).purchaser
        // Polled until the purchaser reports a connection, since the price query and the purchase
        // below go through it.
        AppLauncher.waitUntil(activity) { purchaser.isConnected().blockingFirst() }
        assertEquals("$4.99", purchaser.fetchProduct(IN_APP).blockingGet().price)

        var cancelled: String? = null
        // The success callback throws, so a sale fails the test. The cancel callback records the
        // sku, which ends the wait below.
        purchaser.purchase(IN_APP, "menu", { error("the store sold it") }) { product, _ -> cancelled = product?.sku }
        AppLauncher.waitUntil(activity, 5) { cancelled != null }
        // buyRequests confirms that the purchase reached the store exactly once before it was
        // refused.
        assertEquals(listOf(IN_APP), store.buyRequests)
        // The refusal ends the buyer's purchase through its cancel callback.
        assertEquals(IN_APP, cancelled)
        assertEquals(false, purchaser.isPurchased().blockingFirst())
        assertEquals(false, IntegrationPreferences(activity.application).isBundlePurchased)
    }

    @Test
    fun anOwnedPurchaseThatFailsTheLicenceCheckUnlocksNothing() {
        // The store lists an owned purchase signed with a key the app does not hold.
        PlayStore(mapOf(IN_APP to "$4.99"), subscriptions = emptySet(), owned = mapOf(IN_APP to "token-1"))
            .install(RuntimeEnvironment.getApplication())
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val purchaser = (activity.application as DrumApplication).purchaser
        // The badge is read only once the home's first row is shown and the store is connected.
        AppLauncher.waitUntil(activity) { purchaser.isConnected().blockingFirst() && songType(activity) != null }
        // The premium check runs once the store is connected; a purchase counted as premium shows within this time.
        AppLauncher.waitUntil(activity, 5) { purchaser.isPurchased().blockingFirst() }

        // The wait above only gives a premium flag time to appear. The test holds if the flag is
        // still false afterwards.
        assertEquals(false, purchaser.isPurchased().blockingFirst())
        // The song is available_only_in_full, so a VIP badge means the unverified purchase
        // unlocked nothing.
        assertEquals("VIP", songType(activity))
    }

    /** The badge of the home's first song row, once it is shown. */
    private fun songType(activity: Activity): String? = (AppLauncher.currentScreen(activity) as? SongListFragment)?.view
        ?.findViewById<RecyclerView>(R.id.songList)?.findViewHolderForAdapterPosition(0)?.itemView
        ?.findViewById<TextView>(R.id.song_type)?.takeIf { it.isShown }?.text?.toString()

    companion object {
        private const val IN_APP = "remove_ads"
        private lateinit var config: ServedConfig
        // One pack with one song, Sunrise, which is marked available_only_in_full. The second test
        // reads it as the first home row. %PACKS% is kept as written.
        private val songs = SongPackServer("""{"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
            {"game_track":true,"title":"Sunrise","artist":"Band A","priority":1,"available_only_in_full":true}]}""")

        @BeforeClass @JvmStatic
        fun serve() {
            // Onboarding is disabled, and remove_ads is declared nonConsumable, the one product
            // both tests use.
            config = ServedConfig("\"onboarding_type\": {\"enabled\": false}", mapOf(IN_APP to "nonConsumable"))
            songs.serve()
        }

        @AfterClass @JvmStatic
        fun stop() {
            config.close()
            songs.close()
        }
    }
}
