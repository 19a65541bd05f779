/*
 * A plain navigation command to the solo screen with no extra condition. Both the destination and
 * the id default to the solo fragment and may be replaced through the constructor.
 */
package app.navigation5

import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds
import lifecycle.Screen2

class SoloDestination constructor(
    controller: NavController,
    destination: Screen2 = Screen2.SOLO,
    actionId: Int = ViewIds.soloFragment
) : NavigationCommand(controller) {
    private val _actionId = actionId
    private val _destination = destination

    override val destination: Screen2 get() = _destination

    override val id: Int get() = _actionId
}
