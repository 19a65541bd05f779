/*
 * Starts the app against a song pack server whose features select a three-page onboarding, for
 * both the regular and the trial type. It then checks that the page sounds are prepared as media
 * players and that one starts on the next button. A Robolectric create listener collects each
 * MediaPlayer the app makes. That lets the test read the players' state without reaching into the
 * app.
 */
package app.player2

import android.media.MediaPlayer
import android.view.View
import com.dradario.integration.features.onboarding.OnboardingFragment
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
import org.robolectric.shadows.ShadowMediaPlayer
import songs.SongPackServer

/** UI music: the onboarding's page sounds load through the app's music player and play on the next button. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnboardingMusicTest {

    @Test
    fun theOnboardingPlaysItsPageSoundOnNext() {
        val players = mutableListOf<MediaPlayer>()
        // Registered before the app starts, so players created during launch are recorded too.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The onboarding is only checked after consent is accepted, since that is the order this
        // launch takes.
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingFragment }
        // The page sounds (sfx/onboarding/button1..3) are loaded, none playing yet.
        assertTrue(players.isNotEmpty() && players.none { it.isPlaying })

        // The next button is found on the current screen's view, which the wait above guarantees
        // is the onboarding.
        AppLauncher.currentScreen(activity)!!.requireView().findViewById<View>(R.id.btn_next).performClick()
        AppLauncher.waitUntil(activity, 2) { players.any { it.isPlaying } }
        // Exactly one player runs: the tap starts a single page sound, not all of the loaded ones.
        assertEquals(1, players.count { it.isPlaying })
    }

    companion object {
        private val server = SongPackServer("", features = """"onboarding_type": {"enabled": true,
            "type": "onboarding_multi_page_3_47", "trial_type": "onboarding_multi_page_3_47"}""")

        /**
         * The server runs for the whole class; stop closes it after the last test.
         */
        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
