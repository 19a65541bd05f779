package com.dradario.realdrum.root

import com.dradario.realdrum.DrumFreeApplication
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum.features.splash.SplashFragment
import org.junit.Assert.assertNotNull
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
    fun aTapOnTheIconLeadsPastTheSplashToTheFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is DrumFreeApplication)
        val activity = AppLauncher.start()
        assertTrue(activity is RootActivity)
        val screen = AppLauncher.currentScreen(activity)
        assertNotNull(screen)
        assertTrue("still on ${screen!!.javaClass.simpleName}", screen !is SplashFragment)
    }
}
