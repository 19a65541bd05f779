/*
 * Starts the app as a first user with a served config whose onboarding and trial types are both
 * the 3.47 multi-page kind, accepts consent, and walks the onboarding pager with its own next
 * button. The recorded pages must be exactly 0 up to the adapter's count minus one, in order, and
 * the screen afterwards must be OnboardingTrialFragment_3_47. The ServedConfig is created before
 * the class runs and closed after it.
 */
package com.dradario.integration.features.onboarding

import android.view.View
import androidx.viewpager.widget.ViewPager
import billing.ServedConfig
import com.dradario.integration.features.onboarding.trial.ui.OnboardingTrialFragment_3_47
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnboardingFromStartTest {

    @Test
    fun withOnboardingOnTheStartGoesThroughItsPagesToTheTrialPaywall() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingFragment }
        val onboarding = AppLauncher.currentScreen(activity)
        assertTrue("on ${onboarding?.javaClass?.simpleName}", onboarding is OnboardingFragment)
        // Page by page with the onboarding's own next button, until it hands on to the trial paywall.
        val pager = onboarding!!.requireView().findViewById<ViewPager>(R.id.vp_onboarding)
        val seen = mutableListOf<Int>()
        // The cap of 10 ends the loop even if next never leaves the onboarding.
        while (AppLauncher.currentScreen(activity) === onboarding && seen.size < 10) {
            // Recorded before the click, so the last entry is the page that handed on.
            seen += pager.currentItem
            onboarding.requireView().findViewById<View>(R.id.btn_next).performClick()
            // Returns as soon as the screen changes; otherwise it runs the full 3 s, letting the
            // page turn settle.
            AppLauncher.waitUntil(activity, 3) { AppLauncher.currentScreen(activity) !== onboarding }
        }
        // With three pages, seen must be [0, 1, 2]; a skipped or repeated page fails.
        assertEquals((0 until pager.adapter!!.count).toList(), seen)
        // The trial type of the config (3.47) gives its paywall; with no store the purchaser stays unpaid.
        val paywall = AppLauncher.currentScreen(activity)
        assertTrue("on ${paywall?.javaClass?.simpleName}", paywall is OnboardingTrialFragment_3_47)
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""onboarding_type": {"enabled": true, "type": "onboarding_multi_page_3_47",
            "trial_type": "onboarding_multi_page_3_47"}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
