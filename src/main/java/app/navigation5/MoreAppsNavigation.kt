/*
 * Navigation command from selrovex to the more-apps screen that puts WAS_OPENED_FROM_SHORTCUT as
 * false in the arguments.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class MoreAppsNavigation constructor(
    controller: NavController,
    override val destination: Screen2 = Screen2.MOREAPPS,
    @IdRes override val id: Int = R.id.action_selrovex_to_moreapps
) : NavigationCommand(controller) {

    override fun navigate2(): Boolean = navigateWithArgs { it.putBoolean("WAS_OPENED_FROM_SHORTCUT", false) }
}
