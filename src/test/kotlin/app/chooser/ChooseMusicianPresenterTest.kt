package app.chooser

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analyst.ConsoleAnalyst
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

/** Choose musicians for the picked song, then start the game with them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ChooseMusicianPresenterTest {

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
        val presenter = ChooseMusicianPresenter(SongSettingsAnalytics(NoAnalytics, ConsoleAnalyst()),
            MusicianSongsRepositoryImpl(packs, ZalraLinDownloader(api, packs, ProgressContainer(), app.filesDir.path), prefs))

        presenter.attachView(view)
        assertEquals("Sunrise - Band A", title)
        presenter.onGuitarTabShown()
        assertEquals(listOf("gus"), guitarists.map { it.userName })
        presenter.onSongSelected(guitarists.single())
        presenter.onStartGame()

        val (song, musicians) = started!!
        assertEquals("Sunrise", song.title)
        assertEquals("gus", musicians.single { it.instrumentType == Musician.Instrument.GUITARIST }.name)
        // The choice is kept for the next songs.
        assertEquals(true, guitarists.single().id in prefs.musiciansIds)
    }


    private val view = object : ChooseMusicianView {
        override fun showTitle(title: String) { this@ChooseMusicianPresenterTest.title = title }
        override fun startPianistAnimation() {}
        override fun startGuitaristAnimation() {}
        override fun startSingerAnimation() {}
        override fun showPianists(pianists: List<Musician>) {}
        override fun showGuitarists(guitarists: List<Musician>) { this@ChooseMusicianPresenterTest.guitarists = guitarists.toList() }
        override fun showSingers(singers: List<Musician>) {}
        override fun showSong(song: GameSongVo, musicians: List<MusicianVo>) { started = song to musicians }
        override fun onCollapseRequested() {}
        override fun close() {}
    }
}
