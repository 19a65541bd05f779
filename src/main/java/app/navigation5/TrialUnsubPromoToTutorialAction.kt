/*
 * A tutorial-gated command from the trial unsub promo screen. AbstractTutorialAction skips
 * navigation once the tutorial is completed, and this class supplies the action id.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds

class TrialUnsubPromoToTutorialAction constructor(
    activity: Activity,
    controller: NavController,
    actionId: Int = ViewIds.action_velleRoFragment_to_tutorialFragment
) : AbstractTutorialAction(activity, controller) {
    private val _actionId = actionId

    override val id: Int get() = _actionId
}
