package zalralin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.tutorial.TutorialActivity
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import di.IntegrationPreferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import songs.SongPackServer

/** Tutorial: the first song with a full band opens the musician choice with its hints; playing it ends the tutorial. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MusicianSelectionPresenterTest {

    @Test
    fun theTutorialGuidesThroughTheMusicianChoiceIntoTheGame() {
        val activity = AppLauncher.start()
        val prefs = IntegrationPreferences(activity.application)
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { songList(activity)?.findViewHolderForAdapterPosition(0) != null }
        assertFalse(prefs.isTutorialCompleted)
        // The start queue's tutorial came before any song was picked: only the one the list starts is followed.
        generateSequence { shadowOf(activity).nextStartedActivity }.count()
        songList(activity)!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.play).performClick()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, startedTutorial(activity)).setup().get()
        AppLauncher.waitUntil(tutorial, 5) { tutorial.title == "Sunrise - Band A" }

        // Each step of the choice shows its hint.
        tutorial.findViewById<View>(R.id.guitarist).performClick()
        val musicians = tutorial.findViewById<RecyclerView>(R.id.musicians)
        AppLauncher.waitUntil(tutorial, 5) { tutorial.getString(R.string.tutorial_play_song) in texts(tutorial) }
        assertTrue(texts(tutorial).toString(), tutorial.getString(R.string.tutorial_play_song) in texts(tutorial))
        AppLauncher.waitUntil(tutorial, 5) { musicians.findViewHolderForAdapterPosition(0) != null }
        musicians.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppLauncher.waitUntil(tutorial, 5) { tutorial.getString(R.string.tutorial_guitarist) in texts(tutorial) }
        assertTrue(texts(tutorial).toString(), tutorial.getString(R.string.tutorial_guitarist) in texts(tutorial))

        // Play ends the tutorial and opens the game with the song.
        tutorial.findViewById<View>(R.id.play).performClick()
        assertTrue(prefs.isTutorialCompleted)
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment
        AppLauncher.waitUntil(activity, 10) { host.navController.currentDestination?.id == R.id.gameFragment }
        val args = host.navController.currentBackStackEntry!!.arguments!!
        assertEquals("Sunrise", args.getParcelable<GameSongVo>("com.dradario.integration.extras.song")!!.title)
    }

    private fun songList(activity: Activity) =
        (AppLauncher.currentScreen(activity) as? SelroVexFragment)?.view?.findViewById<RecyclerView>(R.id.songList)

    /** Waits for the app to start the tutorial. */
    private fun startedTutorial(activity: Activity): Intent {
        var found: Intent? = null
        AppLauncher.waitUntil(activity, 10) {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { if (it.component?.className == TutorialActivity::class.java.name) found = it }
            found != null
        }
        return found!!
    }

    private fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    companion object {
        private val server = SongPackServer("""
            {"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":1},
                {"instrument":"guitar","username":"gus","likes_count":3},
                {"instrument":"singer","username":"sue"},
                {"instrument":"piano","username":"pia"}]}
            """, mapOf("p1" to mapOf("drums/0.mid" to SongPackServer.MIDI)))

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
