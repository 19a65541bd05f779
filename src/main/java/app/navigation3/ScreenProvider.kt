package app.navigation3

import app.screen.BaseScreen
import screen.BaseScreen as ScreenView

/**
 * Builds the engine screen for a screen id (ScreenNavigator asks it on every transition).
 */
interface ScreenProvider {
    fun createScreen(to: BaseScreen.ScreenId): ScreenView<*, *>
}
