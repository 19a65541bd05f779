package app.billing5

import androidx.core.content.ContextCompat
import billing.PlayStore
import billing.ServedConfig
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
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** A subscription the store reports (paid by the test) goes to the purchase backend with the device's push token. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PurchaseSubscriptionFromStartTest {

    @Test
    fun aRestoredSubscriptionIsSentToTheBackendWithThePushToken() {
        val app = RuntimeEnvironment.getApplication()
        // The push token Play services issued to this device earlier, where Firebase Messaging keeps it.
        File(ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*", JSONObject()
            .put("token", "push-token-1").put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit()
        // A subscription bought while the app was away, signed with the licence key the test gives the app.
        PlayStore(mapOf(SKU to "$29.99"), owned = mapOf(SKU to "purchase-token-1"), sign = ::sign).install(app)

        val activity = AppLauncher.start()
        AppLauncher.waitUntil(activity) { sent.isNotEmpty() }
        assertEquals(listOf("""{"device_token":"push-token-1","subscription_id":"$SKU","purchase_token":"purchase-token-1"}"""), sent)
    }

    companion object {
        private const val SKU = "drums.yearly"
        private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        private val sent = CopyOnWriteArrayList<String>()
        private lateinit var config: ServedConfig
        private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/user_subscriptions") { exchange ->
                sent += exchange.requestBody.readBytes().decodeToString()
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
        }

        private fun sign(data: String): String = Base64.getEncoder().encodeToString(
            Signature.getInstance("SHA1withRSA").apply { initSign(keys.private); update(data.toByteArray()) }.sign())

        @BeforeClass @JvmStatic
        fun serve() {
            config = ServedConfig("\"onboarding_type\": {\"enabled\": false}", mapOf(SKU to "subscription"))
            backend.start()
            System.setProperty("content.meta.url", "http://127.0.0.1:${backend.address.port}/")
            System.setProperty("billing.licence.key", Base64.getEncoder().encodeToString(keys.public.encoded))
        }

        @AfterClass @JvmStatic
        fun stop() {
            config.close()
            backend.stop(0)
            System.clearProperty("content.meta.url")
            System.clearProperty("billing.licence.key")
        }
    }
}
