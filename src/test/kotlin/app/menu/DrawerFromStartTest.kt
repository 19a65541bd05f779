/*
 * Drives the app under Robolectric from a returning user's start to the home screen and checks
 * what each drawer entry and the song list's invite open. Class-wide setup serves a local config
 * (a more apps list and a subscription campaign whose promo is an HTML page) and one song pack,
 * and points the app at the config through the promo.config.url system property; teardown clears
 * the property and closes both servers. Each test first installs any fake apps it needs in the
 * shadow package manager, then calls startHome, then taps its way on with polling waits.
 */
package app.menu

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.screen.PlayScreen
import app.welvarix.HeadlessGame
import com.dradario.custompromos.promos.activities.HtmlActivity
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.realdrum.features.game.SoloFragment
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.google.android.material.navigation.NavigationView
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
import org.robolectric.shadows.ShadowDialog
import songs.SongPackServer

/** The home screen's drawer and invite from the start of a returning user: each entry opens what it offers. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DrawerFromStartTest {

    /**
     * Free play is reached from the drawer; the test then polls the game until it reports its play
     * screen.
     */
    @Test
    fun freePlayOpensTheSoloKitOnTheFirstTap() {
        val activity = startHome()
        tapDrawer(activity, R.id.nav_solo)
        AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is SoloFragment }
        val game = HeadlessGame.of(AppLauncher.currentScreen(activity) as SoloFragment)
        // stop runs in finally so the game is stopped even when the wait or its assertion fails.
        try {
            // game.waitUntil returns a Boolean, asserted here, so a timeout fails the test.
            assertTrue(game.waitUntil { game.game.currentScreen is PlayScreen })
        } finally {
            game.stop()
        }
    }

    @Test
    fun moreAppsListsTheServedAppsAndATapOpensTheInstalledOne() {
        // The guitar app is installed (with its launcher activity), the piano app is not.
        val guitar = install("com.example.guitar", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = startHome()
        openMoreApps(activity)
        val list = AppLauncher.currentScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvApps)
        // Measured and laid out by hand at 1080 by 1920 so the list attaches child rows for the
        // click below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val adapter = list.adapter!!
        // Titles are read by binding a fresh view holder for each adapter position, whatever rows
        // the layout attached; app() builds each title, so guitar gives Real Guitar.
        assertEquals(listOf("Real Guitar", "Real Piano"), (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
                .itemView.findViewById<TextView>(R.id.tvAppTitle).text.toString()
        })
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == 0 }.performClick()
        // The click went to the row at adapter position 0, the guitar, so the started intent must
        // name the component install returned.
        assertEquals(guitar, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun upgradeToVipShowsTheServedSubscriptionPromo() {
        val activity = startHome()
        tapDrawer(activity, R.id.nav_upgrade_to_vip)
        // peekNextStartedActivity polls without taking the intent; nextStartedActivity then takes
        // it.
        AppLauncher.waitUntil(activity, 10) { shadowOf(activity).peekNextStartedActivity() != null }
        val promo = shadowOf(activity).nextStartedActivity
        // Class and URL extra are compared as one pair so a failure shows both.
        assertEquals(HtmlActivity::class.java.name to server.url("/promo.html"), promo.component?.className to promo.getStringExtra("htmlUrl"))
    }

    @Test
    fun anInviteSharesTheAppsMessageToTheChosenApp() {
        // Ten apps take a text, the chat app last: at seven a page, it is on the share sheet's second page.
        (1..9).forEach { install("com.example.app$it", IntentFilter(Intent.ACTION_SEND, "text/plain")) }
        val chat = install("com.example.chat", IntentFilter(Intent.ACTION_SEND, "text/plain"))
        val activity = startHome()
        // lateinit because the Invite view is only found inside the polling lambda, which assigns
        // it when a row's play view reads Invite; the wait ends once it is set.
        lateinit var invite: View
        AppLauncher.waitUntil(activity) {
            val list = home(activity).requireView().findViewById<RecyclerView>(R.id.songList)
            (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<TextView>(R.id.play)?.takeIf { it.text == "Invite" } }
                ?.also { invite = it } != null
        }
        invite.performClick()
        // The invite opens a dialog first; its positive button opens the share sheet, another
        // dialog, so getLatestDialog is read again below.
        AppLauncher.waitUntil(activity, 5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.inviteDialogButtonPositive).performClick()
        // The share sheet lists the apps that take a text; the user swipes to its second page and picks the chat app.
        lateinit var target: View
        AppLauncher.waitUntil(activity, 5) {
            // Each poll sets the pager to page 1 and searches it for a view labelled Chat; find
            // hands back that label's parent as the tappable item.
            ShadowDialog.getLatestDialog()?.findViewById<ViewPager>(R.id.vp_sharing)?.let { it.currentItem = 1; find(it, "Chat") }?.also { target = it } != null
        }
        target.performClick()
        val share = shadowOf(activity).nextStartedActivity
        // The started intent must be a send aimed at the chat package, checked as one list.
        assertEquals(listOf(Intent.ACTION_SEND, chat.packageName), listOf(share.action, share.`package`))
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message ends with the link to the app's own store page.
        assertTrue(text, text.startsWith(activity.getString(R.string.invite_unlock_share_message_greeting)) &&
            text.endsWith(": https://play.google.com/store/apps/details?id=${activity.packageName}"))
    }

    /** A returning user starts the app and accepts the consent once the served config is in: the home screen. */
    private fun startHome(): Activity {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        server.awaitFeature(activity, "more_apps", MoreAppsFeature::class.java)
        AppLauncher.acceptConsent(activity)
        // Returns only once the current screen is the song list, which the companion's home cast
        // relies on.
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        return activity
    }

    /** Installs an app labelled after its last name part, with an activity that takes [filter]. */
    private fun install(packageName: String, filter: IntentFilter): ComponentName {
        // For example com.example.guitar gives the component com.example.guitar.Main.
        val component = ComponentName(packageName, "$packageName.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(PackageInfo().apply {
                this.packageName = packageName
                applicationInfo = ApplicationInfo().apply {
                    this.packageName = packageName
                    // The label is the last name part with its first letter raised:
                    // com.example.chat gives Chat, the text find looks for; com.example.app3 gives
                    // App3.
                    nonLocalizedLabel = packageName.substringAfterLast('.').replaceFirstChar { it.uppercase() }
                }
            })
            // The activity is registered before its filter is added, since the filter is attached
            // to that component.
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, filter)
        }
        return component
    }

    /**
     * Depth-first search for a TextView whose text equals text, taking the first match in child
     * order; returns its parent, or null when nothing in the tree matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view.parent as View
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    companion object {
        /**
         * An unchecked cast: it throws if the current screen is not the song list.
         */
        private fun home(activity: Activity) = AppLauncher.currentScreen(activity) as SongListFragment

        /** Opens the drawer and taps [item]. (The host draws no frames: each step scrolls the drawer on as a frame would.) */
        private fun tapDrawer(activity: Activity, item: Int) {
            val view = home(activity).requireView()
            val drawer = view.findViewById<DrawerLayout>(R.id.drawer)
            drawer.openDrawer(GravityCompat.START)
            // No frames run, so each poll calls computeScroll to move the drawer on; this wait
            // ends when it is fully open.
            AppLauncher.waitUntil(activity, 5) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
            // Runs the menu item's action as a tap on it would, with no flags.
            view.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
            // The item's action closes the drawer; this wait ends once none of it is visible.
            AppLauncher.waitUntil(activity, 5) { drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) }
        }

        /** From the home screen, the user opens More apps in the drawer. */
        fun openMoreApps(activity: Activity) {
            tapDrawer(activity, R.id.nav_more_apps)
            AppLauncher.waitUntil(activity, 10) { AppLauncher.currentScreen(activity) is DrumMoreAppsFragment }
            // The message names the actual screen if the wait above timed out.
            assertTrue("on ${AppLauncher.currentScreen(activity)}", AppLauncher.currentScreen(activity) is DrumMoreAppsFragment)
        }

        /**
         * One more_apps entry as JSON: only the name, title and app_id vary, the other fields are
         * fixed.
         */
        private fun app(name: String, id: String) = """{"app_name": "$name", "title": "Real ${name.replaceFirstChar { it.uppercase() }}",
            "app_description": "", "icon_image_url": "", "back_port_image_url": "", "back_land_image_url": "", "app_id": "$id",
            "hide_free_ribbon": false, "free": true, "new": false, "product_id": "", "link_to_app": "", "active": true}"""

        /**
         * Shared by every test in the class; it serves the promo page, and serve adds the config
         * page.
         */
        private val server = LocalServer(mapOf("/promo.html" to "<html><body><h1>Go VIP</h1></body></html>"))
        /**
         * The only song served, a game track with invite_lock set.
         */
        private val songs = SongPackServer("""{"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
            {"game_track":true,"title":"Night Drive","artist":"Band B","priority":1,"invite_lock":true}]}""")

        @BeforeClass @JvmStatic
        fun serve() {
            // Built here rather than in the field because the template's creative URL comes from
            // server.url.
            server.pages["/config"] = LocalServer.config(""""more_apps": {"screen_title": "More apps", "show_back_button": true,
                "hide_installed_apps": false, "move_installed_to_end": false, "max_app_shown": 5,
                "apps": [${app("guitar", "com.example.guitar")}, ${app("piano", "com.example.piano")}]}""",
                // The VIP entry's event opens the served subscription promo (an HTML page).
                campaigns = """[{"type":"subscription","id":"vip","name":"vip","slug":"vip","status":"running","target_users":"all_users",
                    "cardinality":1,"ad_placements":[{"id":"vip","name":"","slug":""}],"promo_template":{"id":"page","name":"","slug":""},"timeout":5}]""",
                templates = """[{"type":"promo","id":"page","name":"Page","slug":"page","creatives":[{"type":"inapp_html",
                    "id":"h1","name":"Html","slug":"html","language":"en","url":"${server.url("/promo.html")}"}]}]""",
                placements = """[{"id":"vip","name":"VIP","slug":"vip","event_name":"subscriptions_click","event_numbers":[1]}]""")
            // Set before any test starts the app and cleared in stop.
            System.setProperty("promo.config.url", server.url("/config"))
            songs.serve()
        }

        /**
         * The property is cleared first so no later test class is pointed at a closed server.
         */
        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close(); songs.close() }
    }
}
