package com.dradario.integration.features.onboarding.trial.ui

import android.view.View
import android.widget.TextView
import billing.PlayStore
import billing.ServedConfig
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.features.game.TutorialFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TrialPaywallTest {

    @Test
    fun theConfiguredPaywallShowsTheStorePriceStartsThePurchaseAndCloses() {
        val store = PlayStore(mapOf(SKU to "$29.99")).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The single-page type skips the pages; the trial type of the config picks its paywall.
        val price = { (AppLauncher.currentScreen(activity) as? SinglepageTrialFragment)
            ?.view?.findViewById<TextView>(R.id.tv_second_trial_subtitle)?.text?.toString() }
        AppLauncher.waitUntil(activity) { price()?.contains("$") == true }
        val paywall = AppLauncher.currentScreen(activity)!!
        assertTrue(price(), price()!!.contains("$29.99"))

        // The button buys the page's product at the store; the store refuses: the user stays unpaid, on the paywall.
        paywall.requireView().findViewById<View>(R.id.btn_next).performClick()
        AppLauncher.waitUntil(activity, 5) { store.buyRequests.isNotEmpty() }
        AppLauncher.waitUntil(activity, 1) { false }
        assertEquals(listOf(SKU), store.buyRequests)
        assertEquals(false, (activity.application as DrumApplication).purchaser.isPurchased().blockingFirst())
        assertTrue(AppLauncher.currentScreen(activity) === paywall)
        // The purchase's events go through the app's analyst chain (PurchaseAnalystAdapter, PurchaseAnalystImpl) to the trackers.
        assertEquals("subs_purchase_show", ShadowLog.getLogsForTag("InhouseAnalyst")
            .map { it.msg.substringAfter("] ").substringBefore(" ") }.firstOrNull { it.startsWith("subs_") })

        // Its close button leaves the paywall for the next screen of the start queue, the tutorial.
        paywall.requireView().findViewById<View>(R.id.btn_close).performClick()
        AppLauncher.waitUntil(activity, 5) { AppLauncher.currentScreen(activity) is TutorialFragment }
        assertTrue(AppLauncher.currentScreen(activity) is TutorialFragment)
    }

    companion object {
        private const val SKU = "drums.yearly.trial"
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig("""
                "onboarding_type": {"enabled": true, "type": "onboarding_single_page_3_30", "trial_type": "onboarding_single_page_3_30"},
                "onboarding_single_page_3_30": {"subscription_id": "$SKU", "subscription_period": "year",
                    "purchase_screen_id": "trial_single_page"}""", mapOf(SKU to "subscription"))
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
