package com.dradario.realdrum.features.game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.gameplay.GameplayScreen
import app.music.DrumPlayPresenter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import app.welvarix.HeadlessGame
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import di.IntegrationPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start queue's tutorial (Screen2.TUTORIAL): on a first start, after the consent, the app opens the game's drum
 * tutorial, which plays the bundled tutor_drums song; when the song ends the tutorial counts as done, and its result
 * panel goes on to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TutorialFromStartTest {

    @Test
    fun aFirstStartPlaysTheDrumTutorialAndCompletesIt() {
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is TutorialFragment }
        val game = HeadlessGame.of(AppLauncher.currentScreen(activity) as TutorialFragment)
        try {
            assertTrue(game.waitUntil { game.game.currentScreen is GameplayScreen })
            assertEquals("tutor_drums", game.game.songSelection.selectedKind?.drumFileName)
            val prefs = IntegrationPreferences(activity.application)
            // BACK while the tutorial holds at its first hint: the pause overlay offers Resume only, which goes on.
            AppLauncher.waitUntil(activity, 20) { game.position() > 1f }
            game.onGameThread { Gdx.input.inputProcessor.keyDown(Input.Keys.BACK) }
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            AppLauncher.waitUntil(activity, 5) { enabled(content, R.id.btn_central) }
            assertFalse(content.findViewById<View>(R.id.btn_left).isShown || content.findViewById<View>(R.id.btn_right).isShown)
            val paused = game.position()
            tap(activity, content, R.id.btn_central)
            AppLauncher.waitUntil(activity, 5) { content.findViewById<View>(R.id.pauseContent) == null && game.position() > paused + 0.5f }
            assertNull(content.findViewById<View>(R.id.pauseContent))
            assertTrue("at ${game.position()} s after $paused s", game.position() > paused + 0.5f)
            // The tutorial holds at its hints until the player hits a pad; the player keeps drumming.
            AppLauncher.waitUntil(activity, 40) { game.tap(568f, 320f); prefs.isTutorialCompleted }
            assertTrue(prefs.isTutorialCompleted)
            // Its result panel's song list button, once the stars are filled, goes on to the home screen.
            tap(activity, content, R.id.btn_central)
            AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment && content.findViewById<View>(R.id.btn_share) == null }
            assertTrue(AppLauncher.currentScreen(activity) is SongListFragment)
            assertNull(content.findViewById<View>(R.id.btn_share))
        } finally {
            game.stop()
        }
    }

    private fun enabled(content: ViewGroup, id: Int) = content.findViewById<View>(id)?.run { isShown && isEnabled && alpha > 0f } == true

    /** Taps a view of the app once it is visible and enabled, as a user can. */
    private fun tap(activity: Activity, content: ViewGroup, id: Int) {
        AppLauncher.waitUntil(activity, 20) { enabled(content, id) }
        assertTrue(enabled(content, id))
        content.findViewById<View>(id).performClick()
    }

    /** Where the tutorial's backing track is, in seconds. */
    private fun HeadlessGame.position(): Float = onGameThread {
        val presenter = (game.currentScreen as GameplayScreen).presenter as DrumPlayPresenter
        presenter.drumNotes.musicPlayer.getPosition(presenter.songState.trackName)
    }
}
