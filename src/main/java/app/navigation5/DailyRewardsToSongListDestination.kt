package app.navigation5

import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds
import lifecycle.Screen2

/**
 * Daily rewards to selrovex. The destination and action id are defaults, and callers may pass
 * others.
 */
class DailyRewardsToSongListDestination constructor(
    controller: NavController,
    destination: Screen2 = Screen2.SONG_LIST,
    actionId: Int = ViewIds.action_dailyRewards_to_selroVex
) : NavigationCommand(controller) {
    private val _actionId = actionId
    private val _destination = destination

    override val destination: Screen2 get() = _destination

    override val id: Int get() = _actionId
}
