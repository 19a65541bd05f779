package com.dradario.realdrum.features.dailyrewards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.carousel.ListCarousel
import app.screen.PlayScreen
import app.ui.SettingsScreen
import app.welvarix.HeadlessGame
import app.songs.DailyRewardsPrefs
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.root.RootActivity
import instruments.GameSong
import playback.OnboardingPrefs
import songs.ServedSongPacks
import widgets2.ThreeButtonBar
import java.util.concurrent.TimeUnit

/**
 * Daily rewards from the app's start: with premium song packs served and the bundled kits, the start queue shows
 * the calendar after the consent; opening the day's box and claiming it stores the day and unlocks its song, or on a
 * kit day the locked kit, which free play's settings then let the user pick.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DailyRewardsFromStartTest {

    @Test
    fun theStartShowsTheCalendarAndClaimingTheFirstDayUnlocksItsSong() {
        val app = RuntimeEnvironment.getApplication() as DrumApplication
        // A returning user: earlier sessions went through the onboarding and the tutorial of this version and
        // stored the catalogue (14 premium-only packs) from the pack server.
        returningUser(app)
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is DailyRewardsFragment }
        val screen = AppLauncher.currentScreen(activity)
        assertTrue("on ${screen?.javaClass?.simpleName}", screen is DailyRewardsFragment)
        val grid = screen!!.requireView().findViewById<ViewGroup>(R.id.gl_data)
        AppLauncher.waitUntil(activity, 5) { grid.childCount == 15 }
        assertEquals(15, grid.childCount)

        // The first box shakes; a tap opens it, and the reward's Claim button stores it.
        grid.getChildAt(0).performClick()
        val claim = app.getString(R.string.daily_rewards_claim)
        AppLauncher.waitUntil(activity, 10) { find(screen.requireView()) { it is TextView && it.text == claim && it.isShown } != null }
        find(screen.requireView()) { it is TextView && it.text == claim }!!.performClick()
        val prefs = DailyRewardsPrefs(app)
        AppLauncher.waitUntil(activity, 5) { prefs.currentDay == 1 }

        assertEquals(1, prefs.currentDay)
        // Once the reward has flown into its box, a tip offers the next day's reward for watching an ad.
        val tip = app.getString(R.string.daily_rewards_ad_tip_watch)
        AppLauncher.waitUntil(activity, 5) { find(screen.requireView()) { it is TextView && it.text.startsWith(tip) && it.isShown } != null }
        assertTrue(find(screen.requireView()) { it is TextView && it.text.startsWith(tip) && it.isShown } != null)
        // Day 1 gives the first premium song: it is stored as claimed and plays as a regular song from now on.
        val song = hashes.single { prefs.isSongClaimed(it) }
        val catalogue = app.songsRepository
        val type = { catalogue.getPack(song).blockingGet().gameSong.songType }
        AppLauncher.waitUntil(activity, 5) { type() == GameSong.SongType.REGULAR }
        assertEquals(GameSong.SongType.REGULAR, type())
        // The claim started the 12-hour wait: the calendar is not due again in this session nor before 12 hours.
        val params = (activity as RootActivity).dailyRewardsParamsProvider.cachedParams!!
        assertFalse(DailyRewardsHelper.shouldShowDailyReward(prefs, app.appPreferences, params))
        app.appPreferences.incrementSession()
        assertFalse(DailyRewardsHelper.shouldShowDailyReward(prefs, app.appPreferences, params))
        prefs.showTime -= 12 * 3_600_000L
        assertTrue(DailyRewardsHelper.shouldShowDailyReward(prefs, app.appPreferences, params))
    }

    @Test
    fun aKitDayOffersTheLockedKitAndClaimingItLetsTheUserPickItInFreePlay() {
        val app = RuntimeEnvironment.getApplication() as DrumApplication
        // A returning user who claimed days 1 and 2 in earlier sessions; day 3 is the first kit day.
        returningUser(app)
        val prefs = DailyRewardsPrefs(app).apply { currentDay = 2 }
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is DailyRewardsFragment }
        val screen = AppLauncher.currentScreen(activity)!!
        val grid = screen.requireView().findViewById<ViewGroup>(R.id.gl_data)
        AppLauncher.waitUntil(activity, 5) { grid.childCount == 15 }

        // Day 3's box opens on the locked kit (not one of the two free kits), and Claim unlocks it.
        grid.getChildAt(2).performClick()
        val shown = { text: String -> find(screen.requireView()) { it is TextView && it.text == text && it.isShown } }
        val claim = app.getString(R.string.daily_rewards_claim)
        AppLauncher.waitUntil(activity, 10) { shown(claim) != null }
        assertTrue(shown("Dance kit") != null)
        shown(claim)!!.performClick()
        AppLauncher.waitUntil(activity, 5) { prefs.currentDay == 3 }
        assertEquals(3, prefs.currentDay)

        // The calendar's up arrow goes home; free play's settings now let the user pick the kit.
        find(screen.requireView().findViewById(R.id.toolbar)) { it is ImageButton }!!.performClick()
        val game = HeadlessGame.of(HeadlessGame.openSolo(activity))
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
            game.tap(game.find<ThreeButtonBar>().children[3])
            assertTrue(game.waitUntil { game.game.currentScreen is SettingsScreen })
            // The current kit's preview (1.4 s) is heard out first.
            Thread.sleep(2000)
            game.played.clear()
            // The kit lies two steps away: the user steps to it through the Jazz kit.
            game.tap(game.find<ListCarousel.ListCell> { it.entry.name == "Jazz kit" })
            val dance = game.find<ListCarousel.ListCell> { it.entry.name == "Dance kit" }
            assertTrue(game.waitUntil { dance.isVisible })
            Thread.sleep(2000)
            game.played.clear()
            game.tap(dance)
            // Centred, it is stored as the player's kit and previewed.
            assertEquals("dance_kick.ogg 1.0", game.played.poll(5, TimeUnit.SECONDS))
            assertEquals("Dance kit", game.onGameThread { game.game.inputHandler.currentKit.name })
        } finally {
            game.stop()
        }
    }

    private fun returningUser(app: DrumApplication) {
        OnboardingPrefs(app).apply { setPlaying(true); reset() }
        ServedSongPacks(app, hashes.mapIndexed { i, hash ->
            """{"hash":"$hash","url":"u$i","full_url":"f$i","icon_url":"i$i","drums":[
            {"game_track":true,"title":"Song $i","artist":"Band","priority":$i,"available_only_in_full":true}]}"""
        }.joinToString(",")).apply { prefs.isTutorialCompleted = true; packs.loadSongPacks("").blockingGet(); close() }
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    companion object {
        private val hashes = (1..14).map { "vip$it" }

    }
}
