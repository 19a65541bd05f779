package com.dradario.realdrum.root

import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.realdrum.DrumFreeApplication
import com.dradario.realdrum.features.game.TutorialFragment
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartTest {

    @Test
    fun aTapOnTheIconShowsTheConsentDialogAndAcceptingItLeadsToTheFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is DrumFreeApplication)
        val activity = AppLauncher.start()
        assertTrue(activity is RootActivity)
        // A first start waits on the splash for the consent dialog.
        val dialog = AppLauncher.currentScreen(activity)
        assertTrue("on ${dialog?.javaClass?.simpleName}", dialog is ConsentDialog)
        AppLauncher.acceptConsent(activity)
        // With the default config (onboarding off) the start queue goes on to the tutorial.
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is TutorialFragment }
        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is TutorialFragment)
    }

    @Test
    @Config(qualifiers = "fi-rFI")
    fun aFirstStartInFinlandWaitsForConsentToo() {
        // The consent service can't be reached here, so the device's region decides: Finland is in the EU.
        val activity = AppLauncher.start()
        val dialog = AppLauncher.currentScreen(activity)
        assertTrue("on ${dialog?.javaClass?.simpleName}", dialog is ConsentDialog)
    }
}
