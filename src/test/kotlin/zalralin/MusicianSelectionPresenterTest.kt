package zalralin

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analyst.ConsoleAnalyst
import app.chooser.SongSettingsAnalytics
import app.chooser.ZalraLinDownloader
import com.dradario.integration.data.api.ProgressContainer
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import instruments.Musician
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import songs.ServedSongPacks
import songs.ServedSongPacks.NoAnalytics

/** Tutorial: the musician-choice hints follow the user's picks, and starting the game completes it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MusicianSelectionPresenterTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val catalogue = ServedSongPacks(app, """{"hash":"p1","url":"u1","full_url":"f1","icon_url":"i1","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":1},
                {"instrument":"guitar","username":"gus","likes_count":3},
                {"instrument":"singer","username":"sue"}]}""")

    @After
    fun tearDown() = catalogue.close()

    private var title = ""
    private var guitarists = emptyList<Musician>()
    private var started: Pair<GameSongVo, List<MusicianVo>>? = null

    @Test
    fun chosenGuitaristGoesIntoTheGameParameters() {
        val api = catalogue.api
        val prefs = catalogue.prefs
        val packs = catalogue.packs
        packs.loadSongPacks("").blockingGet()
        // The home list selects the song's pack before opening the chooser.
        packs.setCurrentPackHash("p1")
        val presenter = MusicianSelectionPresenter(SongSettingsAnalytics(NoAnalytics, ConsoleAnalyst()),
            ZalraLinPresenter(packs, ZalraLinDownloader(api, packs, ProgressContainer(), app.filesDir.path), prefs))

        presenter.attachView(view)
        assertEquals(listOf("musicians ready"), steps)
        presenter.onGuitarTabShown()
        presenter.onMusiciansChanged(guitarists)
        presenter.onSongSelected(guitarists.single())
        assertEquals(listOf("musicians ready", "play button", "choose guitarist", "guitarist"), steps)
        presenter.onStartGame()
        assertEquals("Sunrise", started!!.first.title)
        assertEquals(true, prefs.isTutorialCompleted)
    }


    private val steps = mutableListOf<String>()

    private val view = object : MusicianSelectionView {
        override fun onMusiciansReady() { steps += "musicians ready" }
        override fun showPlayButtonTutorial() { steps += "play button" }
        override fun showChooseSingerHint() { steps += "choose singer" }
        override fun showChooseGuitaristHint() { steps += "choose guitarist" }
        override fun showChoosePianistHint() { steps += "choose pianist" }
        override fun showSingerTutorial() { steps += "singer" }
        override fun showGuitaristTutorial() { steps += "guitarist" }
        override fun showPianistTutorial() { steps += "pianist" }
        override fun showTitle(title: String) { this@MusicianSelectionPresenterTest.title = title }
        override fun startPianistAnimation() {}
        override fun startGuitaristAnimation() {}
        override fun startSingerAnimation() {}
        override fun showPianists(pianists: List<Musician>) {}
        override fun showGuitarists(guitarists: List<Musician>) { this@MusicianSelectionPresenterTest.guitarists = guitarists.toList() }
        override fun showSingers(singers: List<Musician>) {}
        override fun showSong(song: GameSongVo, musicians: List<MusicianVo>) { started = song to musicians }
        override fun onCollapseRequested() {}
        override fun close() {}
    }
}
