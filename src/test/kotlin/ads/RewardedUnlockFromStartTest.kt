package ads

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.applovin.FilledMaxNetwork
import com.dradario.integration.features.selrovex.SongListFragment
import com.applovin.mediation.ads.MaxAdView
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.MainActivity
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import instruments.GameSong
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import songs.SongPackServer

/**
 * Rewarded video from the app's start: a returning user taps the served song locked by an ad on the home list; the
 * rewarded video plays (AppLovin MAX, a network that fills: test input), its reward unlocks the song, the unlock is
 * stored and the home row shows the song without the video mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [FilledMaxNetwork.Banner::class, FilledMaxNetwork.Rewarded::class],
    instrumentedPackages = ["com.applovin.mediation.ads"])
class RewardedUnlockFromStartTest {

    @Test
    fun watchingTheVideoUnlocksTheAdLockedSongAndStoresIt() {
        val app = RuntimeEnvironment.getApplication() as DrumApplication
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // The user taps once the home's ads are up (its banner is in): the ad SDK starts some seconds after the consent,
        // and a tap before then times out (8 s) with "no ad available".
        AppLauncher.waitUntil(activity) {
            row(activity)?.findViewById<TextView>(R.id.title)?.text?.toString() == "Locked song - Band" &&
                (activity as MainActivity).bannerContainer.let { c -> (0 until c.childCount).any { c.getChildAt(it) is MaxAdView } }
        }
        assertEquals(View.VISIBLE, row(activity)!!.findViewById<View>(R.id.videoIcon).visibility)

        row(activity)!!.performClick()
        val type = { app.songsRepository.getPack("adlocked").blockingGet().gameSong.songType }
        AppLauncher.waitUntil(activity, 15) { type() == GameSong.SongType.REGULAR }
        assertEquals(GameSong.SongType.REGULAR, type())

        // The song then opens; its pack is not served here, so the app asks to check the connection.
        AppLauncher.waitUntil(activity, 10) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The next start lists the song unlocked: no video mark.
        AppLauncher.controllerOf(activity).pause().stop().destroy()
        val next = AppLauncher.start()
        AppLauncher.waitUntil(next) { row(next) != null }
        assertEquals(View.GONE, row(next)!!.findViewById<View>(R.id.videoIcon).visibility)
    }

    private fun row(activity: Activity) = (AppLauncher.currentScreen(activity) as? SongListFragment)?.view
        ?.findViewById<RecyclerView>(R.id.songList)?.findViewHolderForAdapterPosition(0)?.itemView

    companion object {
        private val server = SongPackServer("""{"hash":"adlocked","url":"u1","full_url":"%PACKS%adlocked.zip","icon_url":"",
            "drums":[{"game_track":true,"title":"Locked song","artist":"Band","priority":9,"ads_lock":true}]}""")

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
