/*
 * Supplies DailyRewardsNavigation with the tutorial-to-daily-rewards action id by default. The
 * navigation behaviour itself comes from that parent class, and callers may pass another id.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds

class TutorialToDailyRewardsAction constructor(
    activity: Activity,
    controller: NavController,
    actionId: Int = ViewIds.action_tutorialFragment_to_dailyRewardsFragment
) : DailyRewardsNavigation(activity, controller) {
    private val _actionId = actionId

    override val id: Int get() = _actionId
}
