package di.provider

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ReturnNotificationTest {

    @Test
    fun leavingOnboardingSchedulesTheReturnReminderWhichWorkManagerPostsAfterTheDelay() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device is online (the reminder work needs a network).
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // What the manifest's androidx.startup WorkManagerInitializer does at app start (for this app:
        // WorkManager's statics outlive an earlier test's app in the same sandbox).
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(app, Configuration.Builder().build())
        val onboarding = Robolectric.buildActivity(Activity::class.java).setup()
        // As BaseOnboardingTrial / OnboardingFragment do when the onboarding shows.
        DrumNotificationManager().apply {
            params = DrumOnboardingNotificationParams("Your drums miss you", "Finish setting up", null, 2)
        }.scheduleNotification(onboarding.get())

        // The user leaves the onboarding without finishing it: the reminder work is enqueued.
        onboarding.pause().stop()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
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
