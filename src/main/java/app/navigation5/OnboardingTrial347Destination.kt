/*
 * SplashNavigator builds this command for the multi-page 3_47 key. It is also the fallback for any
 * screen id that no other branch recognises. The destination and action id can be overridden.
 */
package app.navigation5

import androidx.navigation.NavController
import com.dradario.realdrum2free.R.id as ViewIds
import lifecycle.Screen2

internal class OnboardingTrial347Destination constructor(
    controller: NavController,
    destination: Screen2 = Screen2.ONBOARDING_TRIAL_3_47,
    actionId: Int = ViewIds.action_onboarding_to_trial_3_47
) : NavigationCommand(controller) {
    private val _actionId = actionId
    private val _destination = destination

    override val destination: Screen2 get() = _destination

    override val id: Int get() = _actionId
}
