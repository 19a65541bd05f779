/*
 * Supplies DailyRewardsNavigation with an id that defaults to the dailyRewardsFragment id; callers
 * may pass another id instead.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds

class DailyRewardsAction constructor(
    activity: Activity,
    controller: NavController,
    actionId: Int = ViewIds.dailyRewardsFragment
) : DailyRewardsNavigation(activity, controller) {
    private val _actionId = actionId

    override val id: Int get() = _actionId
}
