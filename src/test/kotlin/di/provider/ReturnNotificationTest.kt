package di.provider

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import billing.ServedConfig
import com.dradario.integration.features.onboarding.OnboardingFragment
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import com.dradario.realdrum.launch.AppLauncher
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** Return-to-onboarding reminder: leaving the onboarding unfinished posts the served reminder later; its tap returns to the app. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReturnNotificationTest {

    /** The device is online (the reminder's work needs a network). */
    private fun online(context: Context) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @Test
    fun leavingTheOnboardingPostsTheServedReminderWhoseTapReturnsToTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val activity = AppLauncher.start()
        // WorkManager's statics outlive an earlier test's app in this sandbox: it starts afresh for this app,
        // as the manifest's start-up initializer does.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(app, Configuration.Builder().build())
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is OnboardingFragment }
        assertTrue("on ${AppLauncher.currentScreen(activity)?.javaClass?.simpleName}", AppLauncher.currentScreen(activity) is OnboardingFragment)

        // The user leaves the app on the onboarding's first page; WorkManager runs the reminder after its delay.
        online(app)
        AppLauncher.controllerOf(activity).pause().stop()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        AppLauncher.waitUntil(activity) { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Your drums miss you" to "Finish setting up", shadowOf(posted).contentTitle.toString() to shadowOf(posted).contentText.toString())

        // The tap opens ReturnOnboardingNotificationActivity, which logs it and brings the app back.
        posted.contentIntent.send()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(ReturnOnboardingNotificationActivity::class.java.name, tapped.component!!.className)
        Robolectric.buildActivity(ReturnOnboardingNotificationActivity::class.java, tapped).create()
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).nextStartedActivity.action)
        val logged = ShadowLog.getLogsForTag("InhouseAnalyst").map { it.msg }
        assertTrue(logged.any { "boarding_push_return" in it })
        // The push analytics (PushAnalytics, built with the app's analyst) log the opened reminder.
        assertTrue(logged.any { "push_open" in it && "flow=onboarding" in it && "Your drums miss you Finish setting up" in it })
    }

    companion object {
        private lateinit var config: ServedConfig

        @BeforeClass @JvmStatic
        fun serveConfig() {
            config = ServedConfig(""""onboarding_type": {"enabled": true, "type": "onboarding_multi_page_3_47",
            "trial_type": "onboarding_multi_page_3_47"},
            "onboarding_return_notification": {"enable": true, "title": "Your drums miss you",
            "message": "Finish setting up", "delay_seconds": 2}""")
        }

        @AfterClass @JvmStatic
        fun stop() = config.close()
    }
}
