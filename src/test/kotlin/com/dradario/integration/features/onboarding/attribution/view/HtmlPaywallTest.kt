package com.dradario.integration.features.onboarding.attribution.view

import android.text.Spanned
import android.text.style.StyleSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.attribution.ConversionDataTest
import app.lowprice.LowPriceDialog2
import billing.PlayStore
import billing.ServedConfig
import com.dradario.integration.features.onboarding.trial.ui.OnboardingHtmlTrialFragment
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * HTML trial paywall from the start: the install's conversion data matches a served attribution whose onboarding
 * is "html"; the paywall shows that attribution's page (served locally) with the store's prices, its buy action
 * starts the purchase, which the store refuses, and its close goes on to the one-time offer with its text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HtmlPaywallTest {

    @Test
    fun anAttributedInstallGetsTheHtmlPaywallWithStorePricesThatBuysAndCloses() {
        val store = PlayStore(mapOf(SKU to "$39.99")).install(RuntimeEnvironment.getApplication())
        val activity = AppLauncher.start() as FragmentActivity
        // AppsFlyer answers the install's conversion data while the consent dialog is up.
        ConversionDataTest.appsFlyerListener().onConversionDataSuccess(mapOf("media_source" to "web", "campaign" to "drums_spring"))
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingHtmlTrialFragment }
        val paywall = AppLauncher.currentScreen(activity)
        assertTrue("on ${paywall?.javaClass?.simpleName}", paywall is OnboardingHtmlTrialFragment)
        val web = shadowOf(paywall!!.requireView().findViewById<WebView>(R.id.web_view))
        assertEquals(pages.url("/paywall.html"), web.lastLoadedUrl)

        // Robolectric's WebView runs no pages; the test plays it: it fetches the page, reports it loaded,
        // and answers getParams() as the page's script does, with the products it sells.
        assertTrue(URL(web.lastLoadedUrl).readText().contains("getParams"))
        web.webViewClient.onPageFinished(paywall.requireView().findViewById(R.id.web_view), web.lastLoadedUrl)
        assertEquals("window._banner.getParams()", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""["$SKU"]""")
        AppLauncher.waitUntil(activity, 10) { web.lastLoadedUrl.contains("setParams") }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.endsWith("""setParams({"price0":"$39.99"})"""))

        // The page's buy button calls the app's bridge with its product: the store refuses, the user stays unpaid.
        val bridge = web.getJavascriptInterface("Android") as HtmlOnboardingView.JsBridge
        bridge.clickHandler(SKU)
        AppLauncher.waitUntil(activity, 5) { store.buyRequests.isNotEmpty() }
        assertEquals(listOf(SKU), store.buyRequests)
        assertEquals(false, (activity.application as DrumApplication).purchaser.isPurchased().blockingFirst())

        // Its close declines the trial: the one-time offer (3.41) comes next, its text with premium and free in bold.
        bridge.clickHandler("close")
        val offer = { activity.supportFragmentManager.findFragmentByTag("LowPriceDialog") as? LowPriceDialog2 }
        AppLauncher.waitUntil(activity, 5) { offer()?.view != null }
        val text = offer()!!.requireView().findViewById<TextView>(R.id.tv_text).text as Spanned
        assertEquals("Premium: every song, no ads. Free to cancel anytime.", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        assertEquals(listOf("Premium", "Free"), bold)
    }

    companion object {
        private const val SKU = "drums.html.yearly"
        private val pages = LocalServer(mapOf("/paywall.html" to """<html><body><script>window._banner = {
            getParams: function() { return ["$SKU"]; }, setHandler: function() {}, setParams: function(p) {},
            setLocalization: function(l) {}, getPurchaseScreenId: function() { return null; }};</script>
            <button onclick="Android.clickHandler('$SKU')">Buy</button>
            <button onclick="Android.clickHandler('close')">Close</button></body></html>"""))
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig("""
                "onboarding_type": {"enabled": true, "type": "onboarding_single_page_3_30", "trial_type": "onboarding_multi_page_3_47"},
                "onboarding_attribution": {"enabled": true, "default_onboarding_id": "onboarding_multi_page_3_30", "attributions": [
                    {"attribution_target": "spring", "onboarding_id": "html", "purchase_screen_id": "${pages.url("/paywall.html")}"}]},
                "low_price_dialog_type": {"type": "low_price_dialog_3_41"}""",
                mapOf(SKU to "subscription"))
        }

        @AfterClass @JvmStatic
        fun stop() {
            config.close()
            pages.close()
        }
    }
}
