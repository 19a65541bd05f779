/*
 * Starts onboarding from the splash unless an offer should be shown first. The route is chosen
 * asynchronously from the first onboarding config the repository emits. navigate2 checks the
 * condition synchronously, then subscribes. On success it navigates with the file-private
 * OnboardingNavigation; on failure it hands over to failCommand. The subscription is kept in a
 * field that each call overwrites.
 */
package app.navigation5

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import app.onboarding.model.OnboardingType
import app.onboarding3.OfferEligibility
import app.onboarding3.OnboardingTypesRepository
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import lifecycle.Screen2
import di.IntegrationPreferences

class SplashNavigation(
    activity: Activity,
    private val controller: NavController,
    private val failCommand: ScreenResult
) : NavigationCommand(controller), ConditionalResult {

    override val destination: Screen2 = Screen2.ONBOARDING

    @IdRes
    override val id: Int = R.id.action_splash_to_onboarding

    private val app: DrumApplication = activity.application as DrumApplication

    private val onboardingTypesRepository: OnboardingTypesRepository = app.onboardingTypesRepository

    private val purchaseRepository: IntegrationPreferences = app.integrationPreferences

    private var subscription: Disposable = Disposables.empty()

    override fun createUnlockCondition(): () -> Boolean = {
        !OfferEligibility.shouldShowOffer(app.baseContext, purchaseRepository)
    }

    override fun navigate2(): Boolean {
        // When the offer is eligible, this returns false without subscribing or navigating.
        if (!createUnlockCondition().invoke())
            return false

        // firstOrError turns the stream into a Single that errors if configs completes without
        // emitting, which leads to failCommand.
        val onboardingType = onboardingTypesRepository
            .configs
            .firstOrError()

        subscription = onboardingType.subscribeBy(
            onError = {
                it.printStackTrace()
                failCommand.navigate2()
            },
            onSuccess = {
                createCommandForType(it).navigate2()
            }
        )

        // True only means the lookup has started; the navigation happens later, in one of the
        // callbacks.
        return true
    }

    // Every onboarding type currently opens the same onboarding screen.
    private fun createCommandForType(type: OnboardingType): ScreenResult = OnboardingNavigation(controller)
}

private class OnboardingNavigation(
    controller: NavController,
    override val destination: Screen2 = Screen2.ONBOARDING,
    @IdRes override val id: Int = R.id.action_splashFragment_to_onboardingFragment
) : NavigationCommand(controller)
