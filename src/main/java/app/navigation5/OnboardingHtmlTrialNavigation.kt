/*
 * Argument-free navigation command for the onboarding-to-HTML-trial action, inheriting navigate2
 * from NavigationCommand.
 */
package app.navigation5

import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R
import lifecycle.Screen2

class OnboardingHtmlTrialNavigation(
    controller: NavController,
    override val destination: Screen2 = Screen2.ONBOARDING_HTML_TRIAL,
    @IdRes override val id: Int = R.id.action_onboarding_to_html_trial
) : NavigationCommand(controller)
