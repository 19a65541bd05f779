/*
 * Argument-free navigation command from the splash to the onboarding trial screen, whose
 * destination is reported as ONBOARDING_SINGLEPAGE.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class OnboardingTrialNavigation(
    controller: NavController,
    override val destination: Screen2 = Screen2.ONBOARDING_SINGLEPAGE,
    @IdRes override val id: Int = R.id.action_splashFragment_to_onboardingTrialFragment
) : NavigationCommand(controller)
