/*
 * Gates navigation to the daily rewards screen behind a check. The check uses stored reward
 * preferences, app preferences and reward parameters cached by the root activity. Subclasses
 * supply only the action id. navigate2 runs the check and calls the plain navigation in
 * NavigationCommand only when it passes.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import app.ads.AppPreferences
import app.reward.RewardParamsLoader
import app.rewards.DailyRewardsPreferencesSource
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.features.dailyrewards.DailyRewardsHelper
import com.dradario.realdrum.root.RootActivity
import lifecycle.Screen2
import rewardmodel.RewardParamsContainer as RewardParams

abstract class DailyRewardsNavigation(
    activity: Activity,
    controller: NavController
) : ConditionalResult, NavigationCommand(controller) {

    private val app: DrumApplication = activity.application as DrumApplication

    private val rewardsRepository: DailyRewardsPreferencesSource = app.dailyRewardsPreferences
    private val profileRepository: AppPreferences = app.appPreferences
    /**
     * Building this object casts the activity to RootActivity and its application to
     * DrumApplication. Any other host throws ClassCastException.
     */
    private val rootRouter: RewardParamsLoader = (activity as RootActivity).dailyRewardsParamsProvider

    override val destination: Screen2 = Screen2.DAILY_REWARDS

    /**
     * cachedParams is read each time the lambda runs; default RewardParams are used while nothing
     * is cached.
     */
    override fun createUnlockCondition(): () -> Boolean = {
        val params = rootRouter.cachedParams ?: RewardParams()
        DailyRewardsHelper.shouldShowDailyReward(rewardsRepository, profileRepository, params)
    }

    /**
     * Returns false without navigating when the check fails.
     */
    override fun navigate2(): Boolean = if (createUnlockCondition().invoke()) {
        super.navigate2()
    } else {
        false
    }
}
