package session2

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.session.migration.SessionNumberMigrationStrategy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionManagerTest {

    private fun manager(timeoutMillis: Long) = SessionManager(
        ApplicationProvider.getApplicationContext<Application>(), timeoutMillis, SessionNumberMigrationStrategy.Value(5)
    ).apply { register() }

    private fun SessionManager.session() = runBlocking { sessionFlow.first().number }

    @Test
    fun shortBackgroundKeepsTheSessionAndLeavingTheAppStartsANewOne() {
        val sessions = manager(timeoutMillis = 60 * 60 * 1000L)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(6, sessions.session())

        first.pause().stop()
        first.restart().resume()
        assertEquals(6, sessions.session())

        first.pause().stop()
        first.get().finish()
        first.destroy()
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(7, sessions.session())
        assertEquals(7, sessions.sessionHandler.currentSessionNumber)
    }

    @Test
    fun backgroundLongerThanTheTimeoutStartsANewSession() {
        val sessions = manager(timeoutMillis = 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        activity.pause().stop()
        activity.restart().resume()
        assertEquals(7, sessions.session())
    }
}
