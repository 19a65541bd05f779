package moreapps.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum.root.RootActivity
import com.dradario.realdrum2free.R
import com.dradario.moreapps.model.entity.MoreAppsFeature
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** More apps from its launcher shortcut: the served apps, installed or not; a tap on an installed one opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MoreAppsFragmentTest {

    @Test
    fun moreAppsListsTheServedAppsAndATapOnAnInstalledOneOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        // The guitar app is installed (with its launcher activity), the piano app is not.
        val guitar = ComponentName("com.example.guitar", "com.example.guitar.Main")
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = guitar.packageName; applicationInfo = ApplicationInfo().apply { packageName = guitar.packageName } })
            addActivityIfNotPresent(guitar)
            addIntentFilterForActivity(guitar, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        server.awaitFeature(activity, "more_apps", MoreAppsFeature::class.java)
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SelroVexFragment }

        openMoreApps(activity)
        val list = AppLauncher.currentScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvApps)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter!!
        val titles = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
                .itemView.findViewById<TextView>(R.id.tvAppTitle).text.toString()
        }
        assertEquals(listOf("Real Guitar", "Real Piano"), titles)

        // The first card is the one shown: a tap opens the installed app.
        val shown = (0 until list.childCount).map { list.getChildAt(it) }
        shown.first { list.getChildAdapterPosition(it) == 0 }.performClick()
        assertEquals(guitar, shadowOf(activity).nextStartedActivity.component)
    }

    companion object {
        /**
         * The user taps the app's "More apps" launcher shortcut (the intent app.shortcut.ShortcutPublisher
         * publishes), which reaches the running RootActivity. (The home drawer's entry queues the screen
         * behind the start-queue leftovers: see the report.)
         */
        fun openMoreApps(activity: Activity) {
            activity.startActivity(Intent(activity, RootActivity::class.java).setAction(Intent.ACTION_VIEW)
                .putExtra("EXTRA_SHORTCUT_TYPE", "more_apps"))
            AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is DrumMoreAppsFragment }
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is DrumMoreAppsFragment)
        }

        private val server = LocalServer(mapOf("/config" to LocalServer.config(""""more_apps": {
            "screen_title": "More apps", "show_back_button": true, "hide_installed_apps": false, "move_installed_to_end": false, "max_app_shown": 5,
            "apps": [{"app_name": "guitar", "title": "Real Guitar", "app_description": "", "icon_image_url": "", "back_port_image_url": "", "back_land_image_url": "", "app_id": "com.example.guitar", "hide_free_ribbon": false, "free": true, "new": false, "product_id": "", "link_to_app": "", "active": true},
                     {"app_name": "piano", "title": "Real Piano", "app_description": "", "icon_image_url": "", "back_port_image_url": "", "back_land_image_url": "", "app_id": "com.example.piano", "hide_free_ribbon": false, "free": true, "new": false, "product_id": "", "link_to_app": "", "active": true}]}""")))

        @BeforeClass @JvmStatic
        fun serveConfig() { System.setProperty("promo.config.url", server.url("/config")) }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
