/*
 * Turns a request to move from one screen to another into a ScreenResult navigation object.
 * resolveRoute first normalises the origin, then dispatches on the destination to one private
 * create method, and each of those picks a concrete action or navigation class by origin. The
 * activity and NavController are held weakly and read on every call; once either is gone, every
 * request yields NoopNavigation. Pairs with no matching branch throw NoRouteException, while song
 * list, solo, more apps, daily rewards, discount offer and unsubscribed offer have a route for any
 * origin.
 */
package app.navigation4

import android.app.Activity
import androidx.navigation.NavController
import app.navigation5.DailyRewardsAction
import app.navigation5.DailyRewardsToSongListDestination
import app.navigation5.DiscountOfferNavigation
import app.navigation5.GameNavigation
import app.navigation5.MoreAppsAction
import app.navigation5.MoreAppsNavigation
import app.navigation5.MoreAppsShortcutNavigation
import app.navigation5.NoopNavigation
import app.navigation5.OnboardingTrialDailyRewardsNavigation
import app.navigation5.OnboardingTrialToTutorialAction
import app.navigation5.ScreenResult
import app.navigation5.SoloDestination
import app.navigation5.SoloNavigation
import app.navigation5.SongListAction
import app.navigation5.SongListNavigation
import app.navigation5.SpecialOfferNavigation
import app.navigation5.SpecialOfferTutorialNavigation
import app.navigation5.SplashNavigation
import app.navigation5.SplashNavigator
import app.navigation5.SplashSoloNavigation
import app.navigation5.SplashToTrialUnsubPromoAction
import app.navigation5.SplashToTutorialAction
import app.navigation5.SplashToUnsubscribedOfferAction
import app.navigation5.TrialUnsubPromoToTutorialAction
import app.navigation5.TutorialToDailyRewardsAction
import lifecycle.Screen2
import lifecycle.ScreenNavigator
import java.lang.ref.WeakReference

/**
 * Built from one activity and its NavController; this factory does not keep either alive, so it
 * may outlive them.
 */
class RouteFactory(activity: Activity, controller: NavController) {
    /**
     * Read again by createOnboardingRoute and createOnboardingTrialRoute, so those two can see
     * null even after resolveRoute got a live activity.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private val controllerRef: WeakReference<NavController> = WeakReference(controller)

    /**
     * Returns the route for leaving screen for to; params is used only for GAME. Throws
     * NoRouteException when the destination, or the origin for that destination, has no branch,
     * unless a weak reference was already cleared.
     */
    fun resolveRoute(
        screen: Screen2,
        to: Screen2,
        params: ScreenNavigator.ScreenParams?
    ): ScreenResult {
        // Each trial paywall variant (SinglepageTrialFragment, OnboardingTrialFragment_3_*, the HTML
        // one) leaves by the routes of the trial screen.
        val from = if (screen.label.contains("TrialFragment")) Screen2.ONBOARDING_TRIAL else screen
        // Checked before the when, so with a cleared reference even an unsupported pair returns
        // NoopNavigation instead of throwing.
        val activity = activityRef.get() ?: return NoopNavigation()
        val controller = controllerRef.get() ?: return NoopNavigation()

        return when (to) {
            Screen2.TRIAL_UNSUB_PROMO -> {
                createTrialUnsubPromoRoute(activity, controller, from)
            }
            Screen2.TUTORIAL -> {
                createTutorialRoute(activity, controller, from)
            }
            Screen2.ONBOARDING -> {
                createOnboardingRoute(controller, from)
            }
            Screen2.ONBOARDING_TRIAL -> {
                createOnboardingTrialRoute(controller, from)
            }
            Screen2.DAILY_REWARDS -> {
                createDailyRewardsRoute(activity, controller, from)
            }
            Screen2.SONG_LIST -> {
                createSongListRoute(controller, from)
            }
            Screen2.MOREAPPS -> {
                createMoreAppsRoute(controller, from)
            }
            Screen2.SOLO -> {
                createSoloRoute(controller, from)
            }
            // With params, only a SONG_LIST origin succeeds and from SPLASH it throws; without
            // params any origin gets a route, since createSongListRoute never throws.
            Screen2.GAME -> {
                // Without game params the selrovex route is used instead
                params?.let { createGameRoute(controller, from, it) }
                    ?: createSongListRoute(controller, from)
            }
            // Both offer routes below ignore the origin, so any screen reaches them.
            Screen2.DISCOUNT_OFFER -> {
                createDiscountOfferRoute(controller)
            }
            Screen2.UNSUBSCRIBED_OFFER -> {
                createUnsubscribedOfferRoute(controller)
            }
            Screen2.SPECIAL_OFFER -> {
                // Only SPLASH and the trial screen, including every remapped trial variant, have a
                // special offer route.
                createSpecialOfferRoute(activity, controller, from)
            }
            else -> {
                // Reached by any destination without a branch above, SPLASH for example.
                throw NoRouteException(from, to)
            }
        }
    }

    /**
     * Wraps the selrovex route for the same origin in SplashNavigation. The activity is read
     * again, so if it was cleared meanwhile the bare selrovex route is returned.
     */
    private fun createOnboardingRoute(controller: NavController, screen: Screen2): ScreenResult {
        val route = createSongListRoute(controller, screen)

        val activity = activityRef.get()
        if (activity != null) {
            return SplashNavigation(activity, controller, route)
        }

        return route
    }

    /**
     * Same shape as createOnboardingRoute, but the song list route is wrapped in SplashNavigator;
     * for a trial origin the inner route is SongListNavigation.
     */
    private fun createOnboardingTrialRoute(controller: NavController, screen: Screen2): ScreenResult {
        val route = createSongListRoute(controller, screen)

        val activity = activityRef.get()
        if (activity != null) {
            return SplashNavigator(activity, controller, route)
        }

        return route
    }

    /**
     * Reachable from SPLASH only; any other origin throws.
     */
    private fun createTrialUnsubPromoRoute(activity: Activity, controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.SPLASH -> {
                SplashToTrialUnsubPromoAction(activity, controller)
            }
            else -> {
                throw NoRouteException(screen, Screen2.TRIAL_UNSUB_PROMO)
            }
        }
    }

    /**
     * Four origins get a transition, SONG_LIST gets a no-op and the rest throw; a trial variant
     * origin lands on OnboardingTrialToTutorialAction through the remapping.
     */
    private fun createTutorialRoute(activity: Activity, controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.SPLASH -> {
                SplashToTutorialAction(activity, controller)
            }
            Screen2.ONBOARDING_TRIAL -> {
                OnboardingTrialToTutorialAction(activity, controller)
            }
            Screen2.TRIAL_UNSUB_PROMO -> {
                TrialUnsubPromoToTutorialAction(activity, controller)
            }
            Screen2.SPECIAL_OFFER -> {
                SpecialOfferTutorialNavigation(activity, controller)
            }
            // Arriving at TUTORIAL from SONG_LIST does nothing.
            Screen2.SONG_LIST -> {
                NoopNavigation()
            }
            else -> {
                throw NoRouteException(screen, Screen2.TUTORIAL)
            }
        }
    }

    /**
     * Never throws: origins other than TUTORIAL and the trial screen fall back to
     * DailyRewardsAction.
     */
    private fun createDailyRewardsRoute(activity: Activity, controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.TUTORIAL -> {
                TutorialToDailyRewardsAction(activity, controller)
            }
            Screen2.ONBOARDING_TRIAL -> {
                OnboardingTrialDailyRewardsNavigation(activity, controller)
            }
            else -> {
                DailyRewardsAction(activity, controller)
            }
        }
    }

    /**
     * Never throws, which lets the onboarding routes and the GAME fallback build on it; the trial
     * screen and DAILY_REWARDS get their own transitions, every other origin SongListAction.
     */
    private fun createSongListRoute(controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.ONBOARDING_TRIAL -> {
                SongListNavigation(controller)
            }
            Screen2.DAILY_REWARDS -> {
                DailyRewardsToSongListDestination(controller)
            }
            else -> {
                SongListAction(controller)
            }
        }
    }

    /**
     * Every origin has a route. SONG_LIST and SPLASH get dedicated transitions.
     */
    private fun createSoloRoute(controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.SONG_LIST -> {
                SoloNavigation(controller)
            }
            Screen2.SPLASH -> {
                SplashSoloNavigation(controller)
            }
            else -> {
                SoloDestination(controller)
            }
        }
    }

    /**
     * Never throws: SOLO and SPLASH get dedicated transitions, every other origin
     * MoreAppsNavigation.
     */
    private fun createMoreAppsRoute(controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.SOLO -> {
                MoreAppsAction(controller)
            }
            Screen2.SPLASH -> {
                MoreAppsShortcutNavigation(controller)
            }
            else -> {
                MoreAppsNavigation(controller)
            }
        }
    }

    private fun createGameRoute(
        controller: NavController,
        screen: Screen2,
        params: ScreenNavigator.ScreenParams
    ): ScreenResult {
        return when (screen) {
            // GAME is reachable only from SONG_LIST.
            Screen2.SONG_LIST -> {
                // params must be a ScreenNavigator.GameParams; for any other ScreenParams type the
                // as-cast throws ClassCastException.
                GameNavigation(controller, params = params as ScreenNavigator.GameParams)
            }
            else -> {
                throw NoRouteException(screen, Screen2.GAME)
            }
        }
    }

    private fun createDiscountOfferRoute(controller: NavController): ScreenResult {
        return DiscountOfferNavigation(controller)
    }

    private fun createUnsubscribedOfferRoute(controller: NavController): ScreenResult {
        // Returned for every origin, not only SPLASH.
        return SplashToUnsubscribedOfferAction(controller)
    }

    private fun createSpecialOfferRoute(activity: Activity, controller: NavController, screen: Screen2): ScreenResult {
        return when (screen) {
            Screen2.SPLASH -> {
                SpecialOfferNavigation.SplashSpecialOfferNavigation(activity, controller)
            }
            Screen2.ONBOARDING_TRIAL -> {
                SpecialOfferNavigation.OnboardingTrialSpecialOfferNavigation(
                    activity,
                    controller
                )
            }
            else -> {
                throw NoRouteException(
                    screen,
                    Screen2.SPECIAL_OFFER
                )
            }
        }
    }
}
