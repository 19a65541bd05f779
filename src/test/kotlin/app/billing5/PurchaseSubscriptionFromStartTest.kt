package app.billing5

import androidx.core.content.ContextCompat
import billing.ServedConfig
import app.billing.BillingProduct
import app.billing.PurchaseCallback
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A subscription bought at the store goes to the purchase backend with the device's push token. The test begins
 * behind the store's licence check (no key ships, so no purchase passes it here): where the billing client hands
 * the app a purchase it has verified.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PurchaseSubscriptionFromStartTest {

    @Test
    fun aBoughtSubscriptionIsSentToTheBackendWithThePushToken() {
        val app = RuntimeEnvironment.getApplication()
        // The push token Play services issued to this device earlier, where Firebase Messaging keeps it.
        File(ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*", JSONObject()
            .put("token", "push-token-1").put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit()
        val activity = AppLauncher.start()

        val purchaser = (activity.application as DrumApplication).purchaser as PurchaseCallback
        activity.runOnUiThread { purchaser.onPurchaseSuccess(BillingProduct(SKU, bought = true, purchaseToken = "purchase-token-1")) }
        AppLauncher.waitUntil(activity) { sent.isNotEmpty() }
        assertEquals(listOf("""{"device_token":"push-token-1","subscription_id":"$SKU","purchase_token":"purchase-token-1"}"""), sent)
    }

    companion object {
        private const val SKU = "drums.yearly"
        private val sent = CopyOnWriteArrayList<String>()
        private lateinit var config: ServedConfig
        private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/user_subscriptions") { exchange ->
                sent += exchange.requestBody.readBytes().decodeToString()
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
        }

        @BeforeClass @JvmStatic
        fun serve() {
            config = ServedConfig("\"onboarding_type\": {\"enabled\": false}", mapOf(SKU to "subscription"))
            backend.start()
            System.setProperty("content.meta.url", "http://127.0.0.1:${backend.address.port}/")
        }

        @AfterClass @JvmStatic
        fun stop() {
            config.close()
            backend.stop(0)
            System.clearProperty("content.meta.url")
        }
    }
}
