/*
 * Starts the user session flow with the real session handlers over a plain Application and a
 * recording logger. It then moves one activity through start, stop and restart to check two
 * things: two sessions are logged, numbered 1 and 2, and the day's first-session event is logged
 * exactly once. Events may be logged off the test thread, so the list is synchronized and every
 * read takes its lock. The wait polls instead of idling a looper, and it gives up after five
 * seconds so that a missing event fails an assert rather than hanging the test.
 */
package db

import analytics.install.InstallSourceTracker
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.boardingpass.PageViewTracker
import app.boardingpass.createTracker
import app.braravio.InstallReferrerHandler
import app.logging.EventLogger
import app.session.events.EventListener
import app.session.events.HandlerSet
import app.session.events.SessionTracker
import app.session.migration.SessionNumberMigrationStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.UserSessionFlow
import session2.SessionManager
import session3.DaySessionHandler
import sessionstart.SessionStartNumberHandler
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class AnalyticsTrackerTest {

    @Test
    fun eachNewSessionLogsItsNumberAndTheFirstSessionOfTheDayOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A synchronizedList guards single calls only. Iterating it with count or filter needs the
        // explicit synchronized(logged) blocks used below.
        val logged = Collections.synchronizedList(mutableListOf<Pair<String, Map<String, String>>>())
        val logger = object : EventLogger {
            override fun log(eventName: String, params: Map<String, String>) {
                logged += eventName to params
            }
        }
        val sessions = SessionManager(app, 0, SessionNumberMigrationStrategy.Value(0)).apply { register() }
        val data = SessionTracker.StartData(willOnboardingRepeat = false)
        // The app's handler set, less the Firebase install handler (Firebase messaging is not set up here).
        val handlers = object : HandlerSet {
            override val boardingPass = createTracker(app, logger, data)
            override val boardingPage: EventListener = PageViewTracker(logger)
            override val sessionStartNumber: EventListener = SessionStartNumberHandler(logger)
            override val sessionDay: EventListener = DaySessionHandler(app, logger)
            override val biInstall = object : EventListener { override fun onEvent(event: app.analytics.AnalyticsEvent) = Unit }
            override val biInstallAso: EventListener = InstallReferrerHandler(app, logger)
            override val appsFlyerSource: EventListener = InstallSourceTracker(app, logger)
        }
        UserSessionFlow(logger, sessions).start(app, data, handlers)

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Stopping and then restarting the same activity is expected to start a second session, so
        // the session numbers should run 1 then 2.
        activity.pause().stop()
        activity.restart().resume()

        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms until two session_start events are logged or 5000 ms have passed.
        while (synchronized(logged) { logged.count { it.first == "session_start" } } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val starts = synchronized(logged) { logged.filter { it.first == "session_start" }.map { it.second["session"] } }
        assertEquals(listOf("1", "2"), starts)
        assertEquals(1, synchronized(logged) { logged.count { it.first == "day_1_session" } })
    }
}
