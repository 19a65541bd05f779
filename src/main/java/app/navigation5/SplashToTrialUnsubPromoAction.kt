/*
 * Uses the unsubscribed-user check from AbstractUnsubscribedOfferAction but overrides destination
 * to the trial unsub promo screen, so it reports a different screen under the same condition.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds
import lifecycle.Screen2

class SplashToTrialUnsubPromoAction constructor(
    activity: Activity,
    controller: NavController,
    actionId: Int = ViewIds.action_splashFragment_to_velleRoFragment
) : AbstractUnsubscribedOfferAction(activity, controller) {
    private val _actionId = actionId

    override val destination = Screen2.TRIAL_UNSUB_PROMO

    override val id: Int get() = _actionId
}
