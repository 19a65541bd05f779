package app.lowprice

import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import billing.PlayStore
import billing.ServedConfig
import com.dradario.integration.features.onboarding.trial.ui.OnboardingTrialFragment_3_30
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.features.game.TutorialFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
// Each test serves its own config before the application (which reads it as it starts) is created.
@LazyApplication(LazyLoad.ON)
class OneTimeOfferTest {

    @Test
    fun closingTheTrialPaywallOffersTheLowPriceProductWithItsStorePrice() = serve("low_price_dialog_3_31") {
        val store = PlayStore(mapOf(SKU to "$0.99")).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start() as FragmentActivity
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingTrialFragment_3_30 }
        val paywall = AppLauncher.currentScreen(activity)!!

        // The 3.30 paywall's trial can be declined: its "proceed with basic" link opens the one-time offer.
        val link = paywall.requireView().findViewById<TextView>(R.id.tv_proceed_with_basic)
        assertTrue(link.isShown && link.text.isNotBlank())
        link.performClick()
        val dialog = { activity.supportFragmentManager.findFragmentByTag("LowPriceDialog") as? LowPriceDialogFragment }
        val info = { dialog()?.view?.findViewById<TextView>(R.id.tv_product_info)?.text?.toString() }
        AppLauncher.waitUntil(activity) { info()?.contains("$") == true }
        assertTrue(info(), info()!!.contains("$0.99"))
        val offer = dialog()!!.requireView()
        assertEquals("Try it", offer.findViewById<Button>(R.id.btn_continue).text.toString())

        // Its button buys the offer's product; the store refuses and the user stays unpaid.
        offer.findViewById<View>(R.id.btn_continue).performClick()
        AppLauncher.waitUntil(activity, 5) { store.buyRequests.isNotEmpty() }
        assertEquals(listOf(SKU), store.buyRequests)
        assertEquals(false, (activity.application as DrumApplication).purchaser.isPurchased().blockingFirst())

        // Its cross closes the offer and the onboarding: on to the tutorial.
        offer.findViewById<View>(R.id.iv_cross).performClick()
        AppLauncher.waitUntil(activity, 5) { AppLauncher.currentScreen(activity) is TutorialFragment }
        assertTrue(AppLauncher.currentScreen(activity) is TutorialFragment)
    }

    @Test
    fun theDefaultOfferShowsItsStorePriceWithPremiumAndFreeHighlighted() = serve("low_price_dialog_3_32") {
        PlayStore(mapOf(SKU to "$0.99")).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start() as FragmentActivity
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingTrialFragment_3_30 }
        AppLauncher.currentScreen(activity)!!.requireView().findViewById<View>(R.id.tv_proceed_with_basic).performClick()

        // The 3.32 offer's price line: the store's price in the app's text, its premium and free words in bold.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("LowPriceDialog") as? LowPriceDialog332Fragment }
        val line = { dialog()?.view?.findViewById<TextView>(R.id.tv_text)?.text }
        AppLauncher.waitUntil(activity) { line()?.contains("$") == true }
        assertEquals("Premium for $0.99 per week. Free to cancel anytime.", line().toString())
        val text = line() as Spanned
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        assertEquals(listOf("Premium", "Free"), bold)
    }

    /** Serves the config with the trial paywall 3.30 and the one-time offer of type [type] for the test's run. */
    private fun serve(type: String, test: () -> Unit) = ServedConfig("""
        "onboarding_type": {"enabled": true, "type": "onboarding_single_page_3_30", "trial_type": "onboarding_multi_page_3_30"},
        "low_price_dialog_type": {"type": "$type"},
        "$type": {"subscription_id": "$SKU", "subscription_period": "week",
            "button_text": "Try it", "purchase_screen_id": "ob_low_price"}""", mapOf(SKU to "subscription")).use { test() }

    companion object {
        private const val SKU = "drums.weekly.low"
    }
}
