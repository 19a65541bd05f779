package app.purchase2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import analyst.ConsoleAnalyst
import app.chooser.ZalraLinDownloader
import app.feature.FeatureProvider
import app.menu.SelrovexPresenter as SelrovexItemsHelper
import app.storage.PromoItemMapper
import com.dradario.integration.data.api.NetworkConnectionProvider
import com.dradario.integration.data.api.ProgressContainer
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import consent.ConsentManager2
import instruments.SelrovexItem
import io.reactivex.Single
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.LanviTecListener
import lanvitec.PromoPlacement
import musician.model.PromoItem
import musician.model.SongItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import selrovex.view.ChooseMusicianView
import songs.ServedSongPacks
import songs.ServedSongPacks.NoAnalytics

/** Home song list: packs served by a local server go through the song repository to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class SelrovexPresenterTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val catalogue = ServedSongPacks(app, """
                {"hash":"p1","url":"u1","full_url":"f1","icon_url":"i1","drums":[
                    {"game_track":true,"title":"Sunrise","artist":"Band A","priority":2},
                    {"instrument":"guitar","username":"gus"}]},
                {"hash":"p2","url":"u2","full_url":"f2","icon_url":"i2","drums":[
                    {"game_track":true,"title":"Night Drive","artist":"Band B","priority":1,"invite_lock":true}]}
            """)

    @After
    fun tearDown() = catalogue.close()

    private val shown = mutableListOf<SelrovexItem>()
    private var premiumMarks: Boolean? = null

    @Test
    fun songListComesFromTheServedPacksWithTheirLocks() {
        val api = catalogue.api
        val prefs = catalogue.prefs
        val packs = catalogue.packs
        val features = object : FeatureProvider {
            override fun <T> get(key: String, clazz: Class<T>): Single<T> = Single.error(Exception("no remote config"))
        }
        val model = SelrovexRepository(packs, prefs, OfferAvailabilityRepository(app), features, NetworkConnectionProvider(app),
            ZalraLinDownloader(api, packs, ProgressContainer(), app.filesDir.path), null, HighlightSongHolder())
        val presenter = SelrovexPresenter(model, SelroVexAnalytics(NoAnalytics, ConsoleAnalyst()), ConsoleAnalyst(),
            PromoItemMapper(app), SelrovexItemsHelper(features),
            lanviTecUnused, object : EventService { override fun publishShortcuts() {} },
            ConsentManager2(app))

        presenter.attachView(view)

        // Not premium: the rows offer their lock marks.
        assertEquals(true, premiumMarks)
        val songs = shown.filterIsInstance<SongItem>()
        // Sorted by the repository; the invite-locked song carries the premium (invite) mark.
        assertEquals(setOf("Sunrise - Band A" to false, "Night Drive - Band B" to true), songs.map { it.title.toString() to it.premium }.toSet())
    }

    private val lanviTecUnused = object : LanviTecListener {
        override fun onPromoSelected(donor: LanviTecApp, promoted: LanviTecApp, placement: PromoPlacement) {}
    }


    private val view = object : ChooseMusicianView {
        override fun showSongs(items: Collection<SelrovexItem>, value: Boolean) { shown.clear(); shown += items; premiumMarks = value }
        override fun getSpanCount() = 20
        override fun setScrollEnabled(enabled: Boolean) {}
        override fun showDrawerHeaderBackground() {}
        override fun openChooseMusician() {}
        override fun isDrawerOpen() = false
        override fun showError(message: String) {}
        override fun setCount(count: Int) {}
        override fun clearSelection() {}
        override fun setVisible(visible: Boolean) {}
        override fun setIndex(index: Int) {}
        override fun setName(s: String, b: Boolean) {}
        override fun setLoading(b: Boolean) {}
        override fun setEnabled(b: Boolean) {}
        override fun setChecked(b: Boolean) {}
        override fun isSelected() = false
        override fun showDialog() {}
        override fun hideDialog() {}
        override fun setOnDismiss(callback: () -> Unit) {}
        override fun setOnResult(callback: (String?) -> Unit) {}
        override fun isReady() = true
        override fun isVisible() = false
        override fun showList() {}
        override fun dismiss() {}
        override fun setActive(b: Boolean) {}
        override fun showSong(song: GameSongVo, musicians: List<MusicianVo>, isPremium: Boolean) {}
        override fun hideContent() {}
        override fun showContent() {}
        override fun showEmptyState() {}
        override fun hideEmptyState() {}
        override fun showMusicianAt(index: Int, musician: PromoItem) {}
        override fun showSkeleton() {}
        override fun showHeader() {}
        override fun hideHeader() {}
        override fun onStop() {}
        override fun onStart() {}
    }
}
