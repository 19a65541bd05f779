/*
 * Turns a screen change into analytics events sent through the PromoListener. trackTransition
 * first sends a generic transition event and any per-destination event. It then sends a push or
 * pop event chosen by the stack action. The generic, push and pop events require the source not to
 * be MORE_APPS and the destination not to be PRELOADER, MORE_APPS or GAME. The MAIN, SETTINGS and
 * MORE_APPS destination events ignore that filter.
 */
package app.navigation

import app.config.AnalyticsEvent
import app.config.PromoEvent
import app.config.PromoListener
import app.controls.ScreenNavigator
import app.screen.BaseScreen

class ScreenTransitionTracker(private val eventListener: PromoListener) {
    private fun sendPopScreen(from: BaseScreen.ScreenId, to: BaseScreen.ScreenId) {
        if (isTracked(from) && isReportable(to)) {
            eventListener.onEvent(AnalyticsEvent.OnPopScreen.toCategory())
        }
    }

    private fun sendPushScreen(from: BaseScreen.ScreenId, to: BaseScreen.ScreenId) {
        if (isTracked(from) && isReportable(to)) {
            eventListener.onEvent(AnalyticsEvent.OnPushScreen.toCategory())
        }
    }

    private fun sendScreenEvent(
        from: BaseScreen.ScreenId,
        to: BaseScreen.ScreenId
    ) {
        if (isTracked(from) && isReportable(to)) {
            // Unlike the other events, this one is wrapped by PromoEvent.fromEvent rather than
            // toCategory.
            eventListener.onEvent(PromoEvent.fromEvent(AnalyticsEvent.OnScreenTransition))
        }

        // Runs whatever the filter above decided, so MAIN to MORE_APPS still sends OnMoreScreen.
        when (to) {
            BaseScreen.ScreenId.MAIN -> eventListener.onEvent(AnalyticsEvent.OnMainScreen.toCategory())
            BaseScreen.ScreenId.SETTINGS -> eventListener.onEvent(AnalyticsEvent.OnSettingsScreen.toCategory())
            BaseScreen.ScreenId.MORE_APPS -> eventListener.onEvent(AnalyticsEvent.OnMoreScreen.toCategory())
            else -> {}
        }
    }

    fun trackTransition(
        from: BaseScreen.ScreenId,
        to: BaseScreen.ScreenId,
        transitionType: ScreenNavigator.StackAction
    ) {
        // A PUSH from MAIN to SETTINGS emits OnScreenTransition, then OnSettingsScreen, then
        // OnPushScreen.
        sendScreenEvent(from, to)

        when (transitionType) {
            ScreenNavigator.StackAction.PUSH -> sendPushScreen(from, to)
            ScreenNavigator.StackAction.POP -> sendPopScreen(from, to)
            else -> {}
        }
    }

    private fun isReportable(screen: BaseScreen.ScreenId): Boolean {
        return BaseScreen.ScreenId.PRELOADER != screen &&
                BaseScreen.ScreenId.MORE_APPS != screen &&
                BaseScreen.ScreenId.GAME != screen
    }

    private fun isTracked(screen: BaseScreen.ScreenId): Boolean {
        return BaseScreen.ScreenId.MORE_APPS != screen
    }
}
