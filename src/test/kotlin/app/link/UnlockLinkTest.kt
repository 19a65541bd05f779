package app.link

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.storage.PrefsPredicate
import com.dradario.realdrum.launch.AppLauncher
import di.IntegrationPreferences
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UnlockLinkTest {

    @Test
    fun anUnlockLinkThatStartsTheAppUnlocksPremium() {
        val app = RuntimeEnvironment.getApplication()
        // As AppLauncher.start: paused frames, the manifest's providers made once; then the link's intent.
        ShadowChoreographer.setPaused(true)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        // A link opened in a browser: Android starts the activity whose manifest filter takes it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/unlockpro?duration=5400")).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY) ?: error("no activity takes the link")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, link.setClassName(app, info.activityInfo.name)).setup().get()
        // The app's own premium check reads the integration preferences the unlock writes.
        val premium = { PrefsPredicate(IntegrationPreferences(app)) }
        AppLauncher.waitUntil(activity, 10) { premium() }
        assertTrue(premium())
    }
}
