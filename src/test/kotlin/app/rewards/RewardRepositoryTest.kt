package app.rewards

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ads.SessionStore
import app.data.SongDatabase
import app.data.SongRepository
import app.data.ZalraLinRepository
import app.mapping.LocalSongMapper
import app.mapping.PlaylistMapper
import app.reward.DailyRewardMapper
import app.reward.RewardParamsLoader
import app.songs.DailyRewardsPrefs
import app.songs.PremiumDaysProvider
import app.songs.UnlockTrackingRewardsPrefs
import app.songs.ZalraLinListProvider
import com.dradario.integration.data.api.SongPacksApiService
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import com.squareup.sqlbrite2.SqlBrite
import com.sun.net.httpserver.HttpServer
import instruments.GameSong
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kit.DrumsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rewards.DailyReward
import songs.BundledZalraLinRepository
import songs.RemoteZalraLinSource
import songs.UnsupportedZalraLinSource
import songs.ZalraLinManager
import java.net.InetSocketAddress
import javax.inject.Provider

/** Daily rewards: claiming a day stores it and unlocks its song pack or drum kit. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RewardRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    // 14 premium-only song packs, as the pack server lists them.
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/v2/") { exchange ->
            val packs = (1..14).joinToString(",") {
                """{"hash":"vip$it","url":"u$it","full_url":"f$it","icon_url":"i$it","drums":[
                    {"game_track":true,"title":"Song $it","artist":"Band","priority":$it,"available_only_in_full":true}]}"""
            }
            val body = """{"packs":[$packs]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        server.stop(0)
        RxJavaPlugins.reset()
    }

    @Test
    fun claimingDaysUnlocksTheirSongAndKitAndAdvancesTheCalendar() {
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

        val claimed = DailyRewardsPrefs(app)
        val cache = UnlockTrackingRewardsPrefs(app, claimed, prefs, packs)
        val jazzKit = DrumsData().apply { name = "Jazz kit"; selectable = false }
        val kits = Provider { Observable.just(jazzKit) }
        val mapper = object : DailyRewardMapper {
            override fun toViewItem(reward: DailyReward): RewardItem = throw UnsupportedOperationException()
            override fun toUri(reward: DrumsData): Uri = Uri.parse("kit://${reward.name}")
        }
        val days = PremiumDaysProvider()
        val repo = RewardRepository(cache, SessionStore(app), mapper, days,
            RewardParamsLoader(cache, kits, days, ZalraLinListProvider(packs)))

        val calendar = repo.loadRewards().blockingGet()
        assertEquals(15, calendar.size)
        assertTrue(calendar.none { it.claimed })
        // Day 3 is the first premium day: it gives the locked kit; the other days give the packs.
        assertEquals(DailyReward.Instrument::class, calendar[2]::class)
        val firstSong = calendar[0] as DailyReward.Song

        repo.loadReward(firstSong).blockingGet()
        assertEquals(1, cache.currentDay)
        assertTrue(claimed.isSongClaimed(firstSong.songId))
        assertEquals(GameSong.SongType.REGULAR, packs.getPack(firstSong.songId).blockingGet().gameSong.songType)

        repo.loadReward(calendar[2]).blockingGet()
        assertTrue(cache.isKitUnlocked("Jazz kit"))
        assertEquals(listOf(true, true, true, false), repo.loadRewards().blockingGet().take(4).map { it.claimed })
    }
}
