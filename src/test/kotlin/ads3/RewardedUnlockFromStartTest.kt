package ads3

import androidx.recyclerview.widget.RecyclerView
import app.applovin.FilledMaxNetwork
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.sun.net.httpserver.HttpServer
import instruments.GameSong
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * Rewarded video from the app's own call site: on the home list, a tap on a song locked by an ad plays the rewarded
 * video (AppLovin MAX, a network that fills: test input); the reward unlocks the song and the unlock is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [FilledMaxNetwork.Banner::class, FilledMaxNetwork.Rewarded::class],
    instrumentedPackages = ["com.applovin.mediation.ads"])
class RewardedUnlockFromStartTest {

    @Test
    fun watchingTheVideoUnlocksTheAdLockedSongAndStoresIt() {
        val app = RuntimeEnvironment.getApplication() as DrumApplication
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
        val list = AppLauncher.currentScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.songList)
        val type = { app.songsRepository.getPack("adlocked").blockingGet().gameSong.songType }
        AppLauncher.waitUntil(activity) { list.findViewHolderForAdapterPosition(0) != null && runCatching { type() }.isSuccess }
        assertEquals(GameSong.SongType.LOCKED_BY_ADVT, type())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppLauncher.waitUntil(activity, 15) { type() == GameSong.SongType.REGULAR }
        assertEquals(GameSong.SongType.REGULAR, type())
    }

    companion object {
        private val packs = """{"packs":[{"hash":"adlocked","url":"u1","full_url":"f1","icon_url":"i1","drums":[
            {"game_track":true,"title":"Locked song","artist":"Band","priority":9,"ads_lock":true}]}]}""".toByteArray()
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v2/") { exchange ->
                exchange.sendResponseHeaders(200, packs.size.toLong())
                exchange.responseBody.write(packs)
                exchange.close()
            }
        }

        @BeforeClass @JvmStatic
        fun serve() {
            server.start()
            System.setProperty("content.meta.url", "http://127.0.0.1:${server.address.port}/")
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("content.meta.url")
            server.stop(0)
        }
    }
}
