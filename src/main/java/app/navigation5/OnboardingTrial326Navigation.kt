/*
 * Argument-free navigation command for the onboarding action to the ONBOARDING_TRIAL_3_26 screen,
 * using the inherited navigate2.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class OnboardingTrial326Navigation(
    controller: NavController,
    override val destination: Screen2 = Screen2.ONBOARDING_TRIAL_3_26,
    @IdRes override val id: Int = R.id.action_onboarding_to_trial_3_26
) : NavigationCommand(controller)
