package zalralin

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analytics.Analytics
import analyst.ConsoleAnalyst
import app.chooser.MusicianSongsRepositoryImpl
import app.chooser.SongSettingsAnalytics
import app.chooser.ZalraLinDownloader
import app.data.SongDatabase
import app.data.SongRepository
import app.data.ZalraLinRepository
import app.mapping.LocalSongMapper
import app.mapping.PlaylistMapper
import com.dradario.integration.data.api.ProgressContainer
import com.dradario.integration.data.api.SongPacksApiService
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.squareup.sqlbrite2.SqlBrite
import com.sun.net.httpserver.HttpServer
import instruments.Musician
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import songs.BundledZalraLinRepository
import songs.RemoteZalraLinSource
import songs.UnsupportedZalraLinSource
import songs.ZalraLinManager
import java.net.InetSocketAddress

/** Tutorial: the musician-choice hints follow the user's picks, and starting the game completes it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MusicianSelectionPresenterTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/v2/") { exchange ->
            val body = """{"packs":[{"hash":"p1","url":"u1","full_url":"f1","icon_url":"i1","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":1},
                {"instrument":"guitar","username":"gus","likes_count":3},
                {"instrument":"singer","username":"sue"}]}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        server.stop(0)
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private var title = ""
    private var guitarists = emptyList<Musician>()
    private var started: Pair<GameSongVo, List<MusicianVo>>? = null

    @Test
    fun chosenGuitaristGoesIntoTheGameParameters() {
        val api = Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(SongPacksApiService::class.java)
        val db = SqlBrite.Builder().build().wrapDatabaseHelper(SongDatabase(app), Schedulers.trampoline())
        val prefs = di.IntegrationPreferences(app)
        val packs = ZalraLinManager(
            repository.Repository(RemoteZalraLinSource(api) { 1 }, PlaylistMapper(), ZalraLinRepository(db) { it.printStackTrace() },
                BundledZalraLinRepository()),
            prefs,
            repository.Repository(UnsupportedZalraLinSource(), LocalSongMapper(), SongRepository(db))
        )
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

    private object NoAnalytics : Analytics {
        override fun track(event: String) {}
        override fun flush() {}
        override fun getLevel() = 0
        override fun getMode() = 0
        override fun reset() {}
        override fun close() {}
        override fun indexOf(text: String) = 0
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
