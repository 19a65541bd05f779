/*
 * Decides where the splash screen leads. When the offer eligibility check says no offer should be
 * shown, navigate2 waits for the onboarding configs and takes the first trial type. It maps that
 * type's screen id to a concrete command, copies the command's destination here and runs it. On a
 * stream error it runs failCommand instead.
 */
package app.navigation5

import android.app.Activity
import androidx.navigation.NavController
import app.messaging.OnboardingPage
import app.onboarding.model.OnboardingType
import app.onboarding3.OfferEligibility
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R.id as ViewIds
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import lifecycle.Screen2

class SplashNavigator(
    activity: Activity,
    private val navController: NavController,
    private val failCommand: ScreenResult
) : NavigationCommand(navController), ConditionalResult {

    /**
     * Starts as the generic onboarding trial screen. It is overwritten asynchronously with the
     * resolved command's destination, or by setDestination.
     */
    override var destination = Screen2.ONBOARDING_TRIAL
    /**
     * Stays fixed, so id keeps reporting the splash-to-onboarding action even after a different
     * command has navigated.
     */
    private val actionId = ViewIds.action_splash_to_onboarding
    private val app = activity.application as DrumApplication
    private val prefs = app.integrationPreferences
    private val repository = app.trialInfoHolder
    private val configProvider = app.onboardingTypesRepository
    private var disposable = Disposables.empty()

    init {
        repository.start()
    }

    /**
     * Compares screenId against each known config key from top to bottom, so the first match wins.
     * The single-page 3_30 key picks OnboardingTrialNavigation, each multi-page key picks its own
     * class, and the literal "html" picks the HTML trial. Any unrecognised id falls back to the
     * 3_47 destination.
     */
    private fun resolveCommand(type: OnboardingPage): ScreenResult {
        val destination: ScreenResult
        val screenId = type.screenId

        when {
            screenId == OnboardingType.SinglePage.SinglePage3_30.configKey -> {
                destination = OnboardingTrialNavigation(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_26.configKey -> {
                destination = OnboardingTrial326Navigation(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_30.configKey -> {
                destination = OnboardingTrial330Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_32.configKey -> {
                destination = OnboardingTrial332Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_33.configKey -> {
                destination = OnboardingTrial333Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_36.configKey -> {
                destination = OnboardingTrial336Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_38.configKey -> {
                destination = OnboardingTrial338Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_38_2.configKey -> {
                destination = OnboardingTrial3382Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_42.configKey -> {
                destination = OnboardingTrial342Destination(navController)
            }
            screenId == OnboardingType.MultiPage.MultiPage3_47.configKey -> {
                destination = OnboardingTrial347Destination(navController)
            }
            screenId == "html" -> {
                destination = OnboardingHtmlTrialNavigation(navController)
            }
            else -> {
                destination = OnboardingTrial347Destination(navController)
            }
        }
        return destination
    }

    override fun navigate2(): Boolean {
        return if (createUnlockCondition().invoke()) {
            // flatMap reads trialTypes only after configs emits, and firstOrError keeps only the
            // first trial type, failing if the stream completes without one. The callbacks run on
            // whatever thread emits.
            disposable = configProvider.configs
                .flatMap { configProvider.trialTypes }
                .firstOrError()
                .subscribeBy(onError = {
                    it.printStackTrace()
                    failCommand.navigate2()
                }, onSuccess = {
                    val command = resolveCommand(it)
                    destination = command.destination
                    command.navigate2()
                })
            // Runs right after subscribing, before the asynchronous result arrives. navigate2
            // therefore returns true even though the real navigation happens later or through
            // failCommand.
            repository.completeDecline()
            true
        } else false
    }

    /**
     * True when OfferEligibility says no offer is due. If an offer is due, navigate2 returns false
     * and starts nothing.
     */
    override fun createUnlockCondition(): () -> Boolean = {
        val online = OfferEligibility.shouldShowOffer(app.baseContext, prefs)
        online.not()
    }
    override val id: Int get() = actionId

    /**
     * The JVM name avoids a clash with the setter Kotlin generates for the public var destination.
     */
    @JvmName("updateDestination")
    fun setDestination(destination: Screen2) {
        this.destination = destination
    }

}
