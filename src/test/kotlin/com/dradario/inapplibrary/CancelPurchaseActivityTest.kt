package com.dradario.inapplibrary

import android.content.Intent
import android.content.pm.PackageManager
import billing.PlayStore
import billing.ServedConfig
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CancelPurchaseActivityTest {

    @Test
    fun theDevelopersCancelIntentHasTheNextStartConsumeTheOwnedPurchase() {
        val app = RuntimeEnvironment.getApplication()
        val store = PlayStore(mapOf(SKU to "$4.99"), subscriptions = emptySet(), owned = mapOf(SKU to "token-1")).install(app)
        // Nothing in the app opens the screen: a developer sends its intent (am start -n <app>/<screen> --es sku <sku>).
        // The process starts as Android starts it, its content providers first; the screen finishes in onCreate,
        // so Android goes straight on to onDestroy.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        val intent = Intent().setClassName(app.packageName, CancelPurchaseActivity::class.java.name).putExtra("sku", SKU)
        val screen = Robolectric.buildActivity(CancelPurchaseActivity::class.java, intent).create()
        assertTrue(screen.get().isFinishing)
        screen.destroy()

        // "Launch the app for finish canceling": the next start has the store consume the purchase.
        val activity = AppLauncher.start()
        AppLauncher.waitUntil(activity) { store.consumed.isNotEmpty() }
        assertEquals(listOf("token-1"), store.consumed)
    }

    companion object {
        private const val SKU = "remove_ads"
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serve() {
            config = ServedConfig("\"onboarding_type\": {\"enabled\": false}", mapOf(SKU to "nonConsumable"))
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
