/*
 * Maps each screen id to a newly built screen around the shared game object, so each call returns
 * a fresh instance.
 */
package app.navigation3

import app.controls.GameScreen
import app.gameplay.GameplayScreen
import app.screen.BaseScreen
import app.screen.MoreAppsScreen
import app.screen.PlayScreen
import app.ui.SettingsScreen
import screen.BaseScreen as ScreenView

class ScreenFactory(private val game: GameScreen) : ScreenProvider {
    override fun createScreen(to: BaseScreen.ScreenId): ScreenView<*, *> {
        // The when has no else branch, so a new ScreenId value fails to compile here until it is
        // mapped.
        return when (to) {
            BaseScreen.ScreenId.PRELOADER -> TODO()
            BaseScreen.ScreenId.MAIN -> PlayScreen(game)
            BaseScreen.ScreenId.SETTINGS -> SettingsScreen(game)
            // The more-apps screen also receives the game's drumResolver.
            BaseScreen.ScreenId.MORE_APPS -> MoreAppsScreen(game, game.drumResolver)
            BaseScreen.ScreenId.GAME -> GameplayScreen(game)
            BaseScreen.ScreenId.SONG_LIST -> TODO()
        }
    }
}
