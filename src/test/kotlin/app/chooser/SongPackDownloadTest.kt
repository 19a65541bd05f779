package app.chooser

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.badlogic.gdx.Gdx
import instruments.Musician
import notifications.PackAwareFiles
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import songs.SongPackServer
import java.io.File

/**
 * A song picked on the home list: its pack is downloaded, and the game opens with the song and the pack's musicians;
 * a pack the server does not have ends in the error dialog, and the next tap downloads it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SongPackDownloadTest {

    @Test
    fun aPickedSongGetsItsPackThenTheGameOpensWithIt() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        val play = { songList(activity)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.play) }
        AppLauncher.waitUntil(activity) { play()?.run { isShown && isEnabled } == true }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val homeViews = content.childCount

        // The server has no pack yet: the user is asked to check the connection, and after OK sees home again.
        server.missing += "p1"
        play()!!.performClick()
        val ok = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE) } }
        AppLauncher.waitUntil(activity, 10) { ok()?.run { isShown && isEnabled } == true }
        assertEquals(activity.getString(R.string.check_connection),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ok()!!.performClick()
        AppLauncher.waitUntil(activity, 5) { content.childCount == homeViews }
        assertEquals("the loading overlay is gone", homeViews, content.childCount)

        // The next tap on the song downloads the pack again, which the server now has.
        server.missing -= "p1"
        assertTrue(play()!!.run { isShown && isEnabled })
        play()!!.performClick()

        // The launcher activity opens the game with the song and the pack's musicians once the pack is on the device.
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment
        AppLauncher.waitUntil(activity, 10) { host.navController.currentDestination?.id == R.id.gameFragment }
        assertEquals(listOf("p1", "p1"), server.downloads)
        val args = host.navController.currentBackStackEntry!!.arguments!!
        assertEquals("Sunrise", args.getParcelable<GameSongVo>("com.dradario.integration.extras.song")!!.title)
        val musicians = args.getParcelableArray("com.dradario.integration.extras.musicians")!!.map { it as MusicianVo }
        assertEquals("gus", musicians.single { it.instrumentType == Musician.Instrument.GUITARIST }.name)
        // The game's files (GdxDrumFragment hands libGDX these) serve the downloaded pack.
        Gdx.files = PackAwareFiles(activity, activity.assets)
        assertTrue(Gdx.files.external(".packs/p1/drums/0.mid").length() > 0)
    }

    @Test
    fun aPackLeftWithoutItsGameTrackIsDownloadedAgain() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        // An earlier download cut short left the pack's folder on the device with an empty game track.
        File(activity.getExternalFilesDir(null), ".packs/p1/drums").apply { mkdirs(); resolve("0.mid").createNewFile() }
        AppLauncher.acceptConsent(activity)
        val play = { songList(activity)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.play) }
        AppLauncher.waitUntil(activity) { play()?.run { isShown && isEnabled } == true }
        play()!!.performClick()

        // The pack is downloaded again and replaces the folder: the game track is on the device.
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment
        AppLauncher.waitUntil(activity, 10) { host.navController.currentDestination?.id == R.id.gameFragment }
        server.downloads.clear()
        Gdx.files = PackAwareFiles(activity, activity.assets)
        assertTrue(Gdx.files.external(".packs/p1/drums/0.mid").length() > 0)
    }

    private fun songList(activity: Activity) =
        (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList)

    companion object {
        private val server = SongPackServer("""
            {"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":1},
                {"instrument":"guitar","username":"gus","likes_count":3}]}
            """, mapOf("p1" to mapOf("drums/0.mid" to SongPackServer.MIDI)))

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
