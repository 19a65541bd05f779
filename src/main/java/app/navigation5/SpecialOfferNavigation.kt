/*
 * Describes navigation to the special offer screen. Its unlock condition holds only while the
 * bundle-purchased flag in integration preferences is unset. The constructor is private, so the
 * two nested classes are its only subclasses. Each one fixes the action id for its starting
 * screen, either splash or onboarding trial. The navigation itself is inherited from
 * NavigationCommand.
 */
package app.navigation5

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import lifecycle.Screen2
import di.IntegrationPreferences

abstract class SpecialOfferNavigation private constructor(
    activity: Activity,
    controller: NavController
) : ConditionalResult, NavigationCommand(controller) {

    private val app: DrumApplication = activity.application as DrumApplication

    private val purchaseRepository: IntegrationPreferences = app.integrationPreferences

    override val destination: Screen2 = Screen2.SPECIAL_OFFER

    override fun createUnlockCondition(): () -> Boolean = {
        !purchaseRepository.isBundlePurchased
    }

    class SplashSpecialOfferNavigation(
        activity: Activity,
        controller: NavController
    ) : SpecialOfferNavigation(activity, controller) {

        @IdRes
        override val id: Int = R.id.action_splashFragment_to_specialOffer
    }

    class OnboardingTrialSpecialOfferNavigation(
        activity: Activity,
        controller: NavController
    ) : SpecialOfferNavigation(activity, controller) {

        @IdRes
        override val id: Int = R.id.action_onboardingTrialFragment_to_speccialOffferFragment
    }
}
