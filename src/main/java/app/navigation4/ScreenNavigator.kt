/*
 * Drives screen changes through a NavController and keeps a queue of pending screens to show on
 * back navigation. On construction it follows destination changes to update currentScreen and
 * notify the listener, and loads a screen list whose unlocked routes fill the queue, after which
 * observeCanGoBack emits true or the load error. navigateTo either shows the next reachable queued
 * screen and puts the requested one at the front of the queue, or shows the requested screen
 * directly. clearStack empties the queue.
 */
package app.navigation4

import android.app.Activity
import androidx.navigation.NavController
import di.IntegrationPreferences
import app.navigation5.ConditionalResult
import app.navigation5.ScreenResult
import app.storage.PrefsPredicate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import lifecycle.Screen2
import lifecycle.ScreenNavigator.ScreenParams

class ScreenNavigator(activity: Activity, navController: NavController, screenProvider: FailCommand, private val fragmentChangeListener: ScreenChangeListener, private val integrationPrefs: IntegrationPreferences) {

    /**
     * A BehaviorSubject, so observers that subscribe after the load finishes still receive the
     * last result or the error.
     */
    private val resultSubject = BehaviorSubject.create<Boolean>()
    private val screenStack = LinkedList<Screen2>()
    private val navigator = RouteFactory(activity, navController)

    var currentScreen = Screen2.SPLASH
        private set
    init {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val screen = Screen2.fromLabel(destination.label.toString())
            fragmentChangeListener.onScreenChanged(screen)
            currentScreen = screen
        }
        screenProvider.loadScreens().observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
            resultSubject.onError(it)
        }) {
            collectScreens(it, screenStack)
            resultSubject.onNext(true)
        }
    }

    fun observeCanGoBack(): Observable<Boolean> = resultSubject
    fun clearStack() {
        screenStack.clear()
    }

    fun navigateTo(screen: Screen2?, param: ScreenParams?, canGoBack: Boolean) {
        // If a stacked screen is shown, the requested screen goes on top for the next back.
        // Otherwise it shows now, with SONG_LIST used when screen is null.
        if (canGoBack && popScreen()) {
            screen?.let { screenStack.addFirst(it) }
        } else {
            showScreen(screen ?: Screen2.SONG_LIST, param)
        }
    }

    private fun popScreen(): Boolean {
        // Every examined entry is removed, including ones whose navigation fails. Onboarding
        // screens are dropped unchanged when the preferences predicate holds. For example, the
        // queue [onboarding, X] with the predicate true and X navigating empties the queue and
        // returns true.
        while (!screenStack.isEmpty()) {
            val poll = screenStack.pop()
            if (poll.isOnboarding && PrefsPredicate.invoke(integrationPrefs)) {
                continue
            }
            if (screenViewFor(poll).navigate2()) {
                return true
            }
        }

        return false
    }

    private fun collectScreens(result: Array<Screen2>, list: LinkedList<Screen2>) {
        // Keeps only routes that are ConditionalResult with a currently met unlock condition, and
        // appends each route's destination in the original order.
        list.addAll(result.toList()
                .map { screenViewFor(it) }
                .filter { it is ConditionalResult && it.createUnlockCondition().invoke() }
                .map { it.destination })
    }

    /**
     * Routes are resolved relative to the screen shown now, so the same target can resolve
     * differently from different screens.
     */
    private fun screenViewFor(screen: Screen2, params: ScreenParams? = null): ScreenResult =
            navigator.resolveRoute(currentScreen, screen, params)

    private fun showScreen(screen: Screen2, param: ScreenParams?) {
        screenViewFor(screen, param).navigate2()
    }

    interface ScreenChangeListener {
        fun onScreenChanged(screen: Screen2)
    }
}
