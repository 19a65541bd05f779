/*
 * A navigation command whose destination is the more-apps screen, reached by default through the
 * solo-to-moreapps action id.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class MoreAppsAction(
    controller: NavController,
    override val destination: Screen2 = Screen2.MOREAPPS,
    @IdRes private val destinationId: Int = R.id.action_solo_to_moreapps
) : NavigationCommand(controller) {
    override val id: Int get() = destinationId
}
