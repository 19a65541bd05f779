package com.dradario.realdrum.features.game

import android.view.View
import android.view.ViewGroup
import app.gameplay.GameplayScreen
import app.welvarix.HeadlessGame
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import di.IntegrationPreferences
import org.junit.Assert.assertEquals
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
            // The tutorial holds at its hints until the player hits a pad; the player keeps drumming.
            AppLauncher.waitUntil(activity, 40) { game.tap(568f, 320f); prefs.isTutorialCompleted }
            assertTrue(prefs.isTutorialCompleted)
            // Its result panel's button goes on to the home screen.
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            AppLauncher.waitUntil(activity, 10) { content.findViewById<View>(R.id.btn_central)?.isShown == true }
            content.findViewById<View>(R.id.btn_central).performClick()
            AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }
            assertTrue(AppLauncher.currentScreen(activity) is SelroVexFragment)
        } finally {
            game.stop()
        }
    }
}
