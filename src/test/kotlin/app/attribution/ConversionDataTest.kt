package app.attribution

import analytics.install.InstallSourceTracker
import analytics.install.SessionEvent
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.logging.EventLogger
import app.messaging.OnboardingPage
import app.push.PushHandler
import di.IntegrationPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import web2app.Web2AppConversionListener

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class ConversionDataTest {

    @Test
    fun conversionDataIsStoredForTheOnboardingAndTheInstallSourceIsLoggedOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val installEvents = mutableListOf<Map<String, String>>()
        val installSource = InstallSourceTracker(app, object : EventLogger {
            override fun log(eventName: String, params: Map<String, String>) {
                if (eventName == "appsflyer_source") installEvents += params
            }
        })
        val sentToAnalytics = mutableListOf<Map<String, String>>()
        val attributionData = AttributionDataSource()
        val handler = ConversionDataHandler(IntegrationPreferences(app), attributionData, object : PushHandler {
            override fun onReady() = Unit
            override fun onMessage(data: Map<String, String>, groupName: String, pushPage: OnboardingPage) = Unit
            override fun onData(data: Map<String, String>) { sentToAnalytics += data }
        })
        val appsFlyerListener = Web2AppConversionListener(app, handler)

        installSource.onEvent(SessionEvent(1))
        appsFlyerListener.onConversionDataSuccess(
            mapOf("af_status" to "Non-organic", "media_source" to "web", "campaign" to "drums_spring",
                "web_ua_token" to "tok-42", "af_sub1" to null) as Map<String, Any>?
        )
        installSource.onEvent(SessionEvent(2))

        assertEquals(listOf("null"), sentToAnalytics.map { it["af_sub1"] })
        assertEquals(
            mapOf("af_status" to "Non-organic", "media_source" to "web", "campaign" to "drums_spring", "web_ua_token" to "tok-42"),
            attributionData.load().blockingFirst()
        )
        assertEquals(1, installEvents.size)
        assertEquals("tok-42", installEvents[0]["web_ua_token"])
        assertEquals("drums_spring", installEvents[0]["campaign"])
        assertEquals("1", installEvents[0]["session"])
    }
}
