/*
 * Builds the ordered list of screens to show, emitted once as an array. loadScreens chains steps
 * that each take the list so far: the trial promo goes first when the premium state says so, then
 * the onboarding screens, the special offer, TUTORIAL and DAILY_REWARDS, and finally DAILY_REWARDS
 * is dropped when its params are empty or marked as failed. A failing source leaves the list as it
 * was.
 */
package app.navigation4

import app.onboarding.model.OnboardingType
import app.onboarding3.OnboardingTypesRepository
import app.premium2.PremiumStatusSource as TrialUnsubPromoResolver
import app.reward.RewardParamsLoader
import offer.PremiumStateSource
import lifecycle.Screen2
import rewardmodel.RewardParamsContainer as DailyRewardsState
import io.reactivex.Single

class ScreenListProvider(
    private val dailyRewardsParamsProvider: RewardParamsLoader,
    private val onboardingTypesRepository: OnboardingTypesRepository,
    private val trialUnsubPromoResolver: TrialUnsubPromoResolver,
    private val specialOfferResolver: PremiumStateSource
) : FailCommand {
    override fun loadScreens(): Single<Array<Screen2>> {
        val initialScreens = listOf(
            Screen2.TUTORIAL,
            Screen2.DAILY_REWARDS
        )


        // Example: promo shown, a non-SinglePage type, offer shown and rewards available give
        // TRIAL_UNSUB_PROMO, ONBOARDING, ONBOARDING_TRIAL, SPECIAL_OFFER, TUTORIAL, DAILY_REWARDS.
        return trialUnsubPromoScreens(emptyList())
            .flatMap { onboardingScreens(it) }
            .flatMap { specialOfferScreens(it) }
            .map { it + initialScreens }
            .flatMap { dailyRewardsScreens(it) }
            .map { it.toTypedArray() }
    }

    private fun trialUnsubPromoScreens(current: List<Screen2>): Single<List<Screen2>> {
        // Only the first state counts; a source that completes empty makes firstOrError fail,
        // which falls back to current.
        return trialUnsubPromoResolver.premiumState
            .firstOrError()
            .map { shouldShow ->
                if (shouldShow) listOf(Screen2.TRIAL_UNSUB_PROMO) + current else current
            }
            .doOnError { it.printStackTrace() }
            .onErrorReturn { current }
    }

    private fun specialOfferScreens(current: List<Screen2>): Single<List<Screen2>> {
        return specialOfferResolver.observe()
            .map {
                if (it) current + Screen2.SPECIAL_OFFER else current
            }
            .doOnError { it.printStackTrace() }
            .onErrorReturn { current }
    }

    private fun dailyRewardsScreens(current: List<Screen2>): Single<List<Screen2>> {
        // A failed load becomes a default-constructed state, then faces the same days and hasError
        // check.
        return dailyRewardsParamsProvider.getParams()
            .onErrorReturn { DailyRewardsState() }
            .map {
                if (it.days.isEmpty() || it.hasError) {
                    current - Screen2.DAILY_REWARDS
                } else {
                    current
                }
            }
    }

    private fun onboardingScreens(current: List<Screen2>): Single<List<Screen2>> {
        // Only the first config counts; SinglePage adds just ONBOARDING_TRIAL, any other type
        // ONBOARDING then ONBOARDING_TRIAL.
        return onboardingTypesRepository.configs
            .firstOrError()
            .map {
                when (it) {
                    is OnboardingType.SinglePage -> arrayListOf(Screen2.ONBOARDING_TRIAL)
                    else -> arrayListOf(
                        Screen2.ONBOARDING,
                        Screen2.ONBOARDING_TRIAL
                    )
                }
            }
            .map { current + it }
            .doOnError { it.printStackTrace() }
            .onErrorReturn { current }
    }
}
