package app.rewards

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ads.SessionStore
import app.reward.DailyRewardMapper
import app.reward.RewardParamsLoader
import app.songs.DailyRewardsPrefs
import app.songs.PremiumDaysProvider
import app.songs.UnlockTrackingRewardsPrefs
import app.songs.SongPackListProvider
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import instruments.GameSong
import io.reactivex.Observable
import kit.DrumsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rewards.DailyReward
import javax.inject.Provider
import songs.ServedSongPacks

/** Daily rewards: claiming a day stores it and unlocks its song pack or drum kit. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RewardRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    // 14 premium-only song packs, as the pack server lists them.
    private val catalogue = ServedSongPacks(app, (1..14).joinToString(",") {
        """{"hash":"vip$it","url":"u$it","full_url":"f$it","icon_url":"i$it","drums":[
            {"game_track":true,"title":"Song $it","artist":"Band","priority":$it,"available_only_in_full":true}]}"""
    })

    /**
     * The catalogue is created per test instance and closed after each test.
     */
    @After
    fun tearDown() = catalogue.close()

    @Test
    fun claimingDaysUnlocksTheirSongAndKitAndAdvancesTheCalendar() {
        val prefs = catalogue.prefs
        val packs = catalogue.packs
        // Blocks until the packs are loaded, so the calendar is built from the full catalogue.
        packs.loadSongPacks("").blockingGet()

        val claimed = DailyRewardsPrefs(app)
        val cache = UnlockTrackingRewardsPrefs(app, claimed, prefs, packs)
        // A locked kit, as the kit list marks it (selectable).
        val danceKit = DrumsData().apply { name = "Dance kit"; selectable = true }
        // Emits the one selectable kit each time the provider is asked.
        val kits = Provider { Observable.just(danceKit) }
        val mapper = object : DailyRewardMapper {
            // Throws if called; the test relies on the claim flow never building view items.
            override fun toViewItem(reward: DailyReward): RewardItem = throw UnsupportedOperationException()
            override fun toUri(reward: DrumsData): Uri = Uri.parse("kit://${reward.name}")
        }
        val days = PremiumDaysProvider()
        val repo = RewardRepository(cache, SessionStore(app), mapper, days,
            RewardParamsLoader(cache, kits, days, SongPackListProvider(packs)))

        val calendar = repo.loadRewards().blockingGet()
        // Fifteen days, none claimed yet.
        assertEquals(15, calendar.size)
        assertTrue(calendar.none { it.claimed })
        // Day 3 is the first premium day: it gives the locked kit; the other days give the packs.
        assertEquals(DailyReward.Instrument::class, calendar[2]::class)
        val firstSong = calendar[0] as DailyReward.Song

        repo.loadReward(firstSong).blockingGet()
        // Claiming the first day moves currentDay to 1.
        assertEquals(1, cache.currentDay)
        assertTrue(claimed.isSongClaimed(firstSong.songId))
        // The claimed pack's song now loads as REGULAR.
        assertEquals(GameSong.SongType.REGULAR, packs.getPack(firstSong.songId).blockingGet().gameSong.songType)

        repo.loadReward(calendar[2]).blockingGet()
        assertTrue(cache.isKitUnlocked("Dance kit"))
        // Only days 1 and 3 were claimed, yet day 2 reads as claimed too; day 4 stays unclaimed.
        assertEquals(listOf(true, true, true, false), repo.loadRewards().blockingGet().take(4).map { it.claimed })
    }
}
