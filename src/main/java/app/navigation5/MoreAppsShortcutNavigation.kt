/*
 * Navigation command from the splash to the more-apps screen with WAS_OPENED_FROM_SHORTCUT set to
 * true. Its only other difference from MoreAppsNavigation is the action id.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class MoreAppsShortcutNavigation constructor(
    controller: NavController,
    override val destination: Screen2 = Screen2.MOREAPPS,
    @IdRes override val id: Int = R.id.action_splashFragment_to_moreappsFragment
) : NavigationCommand(controller) {

    override fun navigate2(): Boolean = navigateWithArgs { it.putBoolean("WAS_OPENED_FROM_SHORTCUT", true) }
}
