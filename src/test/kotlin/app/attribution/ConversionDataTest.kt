package app.attribution

import billing.ServedConfig
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.integration.features.onboarding.trial.ui.OnboardingTrialFragment_3_42
import com.dradario.realdrum.launch.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

/** Attribution: the install's conversion data, matched against the served attributions, picks the onboarding paywall. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversionDataTest {

    @Test
    fun conversionDataOfAServedCampaignChoosesItsOnboardingPaywall() {
        val activity = AppLauncher.start()
        assertTrue(AppLauncher.currentScreen(activity) is ConsentDialog)
        // AppsFlyer answers the install's conversion data while the consent dialog is up.
        appsFlyerListener().onConversionDataSuccess(
            mapOf("media_source" to "web", "campaign" to "drums_spring", "af_sub1" to null)
                .let { @Suppress("UNCHECKED_CAST") (it as Map<String, Any>) })
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingTrialFragment_3_42 }
        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is OnboardingTrialFragment_3_42)
    }

    companion object {
        /** The conversion listener the app gave AppsFlyer at start (the SDK holds it in a static field). */
        fun appsFlyerListener(): AppsFlyerConversionListener {
            var cls: Class<*>? = AppsFlyerLib.getInstance().javaClass
            while (cls != null) {
                cls.declaredFields.firstOrNull { Modifier.isStatic(it.modifiers) && it.type == AppsFlyerConversionListener::class.java }
                    ?.let { return it.apply { isAccessible = true }.get(null) as AppsFlyerConversionListener }
                cls = cls.superclass
            }
            error("AppsFlyer holds no conversion listener")
        }

        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            // A single-page onboarding goes straight to its paywall; the config's own trial type is 3.47,
            // the campaign's attribution names 3.42.
            config = ServedConfig(""""onboarding_type": {"enabled": true, "type": "onboarding_single_page_3_30",
            "trial_type": "onboarding_multi_page_3_47"},
            "onboarding_attribution": {"enabled": true, "default_onboarding_id": "onboarding_multi_page_3_30", "attributions": [
            {"attribution_target": "summer_sale", "onboarding_id": "onboarding_multi_page_3_38"},
            {"attribution_target": "spring", "onboarding_id": "onboarding_multi_page_3_42"}]}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
