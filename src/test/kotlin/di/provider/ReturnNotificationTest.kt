package di.provider

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ReturnNotificationTest {

    @Test
    fun leavingOnboardingSchedulesTheReturnReminderWhichWorkManagerPostsAfterTheDelay() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val onboarding = Robolectric.buildActivity(Activity::class.java).setup()
        // As BaseOnboardingTrial / OnboardingFragment do when the onboarding shows.
        DrumNotificationManager().apply {
            params = DrumOnboardingNotificationParams("Your drums miss you", "Finish setting up", null, 2)
        }.scheduleNotification(onboarding.get())

        // The user leaves the onboarding without finishing it: the reminder work is enqueued.
        onboarding.pause().stop()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(Duration.ofSeconds(1))
            if (shadowOf(notifications).allNotifications.isNotEmpty()) break
            Thread.sleep(50)
        }

        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Your drums miss you" to "Finish setting up",
            shadowOf(posted).contentTitle.toString() to shadowOf(posted).contentText.toString())
        // The tap opens ReturnOnboardingNotificationActivity.
        assertEquals(ReturnOnboardingNotificationActivity::class.java.name,
            shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
