package session2

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import android.content.Intent
import android.content.pm.PackageManager
import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum.root.RootActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Modifier

/**
 * Sessions and the install source, as the app logs them from its start (to the in-house tracker). The first
 * session's own events come before the user's consent, when the trackers are still off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SessionManagerTest {

    private fun events(name: String) =
        ShadowLog.getLogsForTag("InhouseAnalyst").map { it.msg.substringAfter("] ") }.filter { it.startsWith("$name ") || it == name }

    /** The conversion listener the app gave AppsFlyer at start (the SDK holds it in a static field). */
    private fun appsFlyerListener(): AppsFlyerConversionListener {
        var cls: Class<*>? = AppsFlyerLib.getInstance().javaClass
        while (cls != null) {
            cls.declaredFields.firstOrNull { Modifier.isStatic(it.modifiers) && it.type == AppsFlyerConversionListener::class.java }
                ?.let { return it.apply { isAccessible = true }.get(null) as AppsFlyerConversionListener }
            cls = cls.superclass
        }
        error("AppsFlyer holds no conversion listener")
    }

    /** A tap on the launcher icon, as AppLauncher.start does, keeping the activity's controller for the user's exit. */
    private fun launch(): ActivityController<RootActivity> {
        val app = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        return Robolectric.buildActivity(RootActivity::class.java, intent).setup()
    }

    @Test
    fun aNewStartAfterTheUserLeftIsTheNextSessionAndTheInstallSourceIsLoggedOnce() {
        val first = launch()
        AppLauncher.waitUntil(first.get()) { AppLauncher.currentScreen(first.get()) is ConsentDialog }
        AppLauncher.acceptConsent(first.get())
        // The web-to-app install's conversion data arrives during the first session.
        appsFlyerListener().onConversionDataSuccess(mapOf<String, Any>("web_ua_token" to "tok-42", "media_source" to "web", "campaign" to "drums_spring"))
        AppLauncher.waitUntil(first.get(), 5) { events("appsflyer_source").isNotEmpty() }
        // The user leaves the app (back on its last screen) and later starts it again.
        first.pause().stop()
        first.get().finish()
        first.destroy()
        val second = launch()
        AppLauncher.waitUntil(second.get(), 10) { events("session_start").isNotEmpty() }

        AppLauncher.waitUntil(second.get(), 3) { false } // time for a second tracker to log it again
        assertEquals(listOf("session_start {session=2}"), events("session_start"))
        assertEquals(listOf("appsflyer_source {web_ua_token=tok-42, media_source=web, campaign=drums_spring, store_country=, session=1}"),
            events("appsflyer_source"))
    }
}
