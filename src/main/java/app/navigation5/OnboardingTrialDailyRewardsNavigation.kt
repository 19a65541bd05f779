/*
 * Supplies the onboarding-trial-to-daily-rewards action id; DailyRewardsNavigation runs the check
 * and performs the navigation.
 */
package app.navigation5

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum2free.R

class OnboardingTrialDailyRewardsNavigation(
    activity: Activity,
    controller: NavController,
    @IdRes override val id: Int = R.id.action_onboardingTrialFragment_to_dailyRewardsFragment
) : DailyRewardsNavigation(activity, controller)
