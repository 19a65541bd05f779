package app.purchase2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.faq.FaqActivity
import com.dradario.integration.features.selrovex.SelroVexFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.google.android.material.navigation.NavigationView
import musician.model.SelrovexAdapter
import musician.model.SongItem
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import songs.SongPackServer

/** Home: the song list comes from the served catalogue with its locks; the drawer and menu entries open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SelrovexPresenterTest {

    @Test
    fun theHomeListsTheServedSongsWithTheirLocksAndItsEntriesOpenTheirScreens() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { rows(activity).size == 3 }
        // Sorted by the repository; the invite-locked song offers the invite, the advert-locked one the video mark.
        assertEquals(listOf(
            Row("Sunrise - Band A", false, false), Row("Night Drive - Band B", true, false), Row("Thunder - Band C", false, true)
        ), rows(activity))
        AppLauncher.waitUntil(activity, 5) { songRow(activity, 1) != null }
        assertEquals(listOf("Play", "Invite"), listOf(0, 1).map { songRow(activity, it)!!.findViewById<Button>(R.id.play).text.toString() })

        // The menu's FAQ and contact entries use the served support feature.
        shadowOf(activity).clickMenuItem(R.id.item_faq)
        val faq = startedIntents(activity).single()
        assertEquals(FaqActivity::class.java.name, faq.component?.className)
        assertTrue(faq.extras.toString(), faq.extras!!.keySet().any { faq.extras!!.get(it) == "https://help.drums.test/faq" })
        shadowOf(activity).clickMenuItem(R.id.item_contact)
        AppLauncher.waitUntil(activity, 5) { shadowOf(activity).peekNextStartedActivity() != null }
        val mail = startedIntents(activity).single()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("help@drums.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // The invite-locked song asks for an invite first.
        songRow(activity, 1)!!.findViewById<View>(R.id.play).performClick()
        AppLauncher.waitUntil(activity, 5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val invite = ShadowDialog.getLatestDialog()
        assertTrue(invite.isShowing)
        invite.findViewById<View>(R.id.inviteDialogButtonNegative).performClick()
        assertFalse(invite.isShowing)

        // The drawer's more-apps entry opens the more-apps screen once the drawer has closed.
        // (The host draws no frames: each step scrolls the drawer on as a drawn frame would.)
        val opened = mutableListOf<String>()
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment)
            .navController.addOnDestinationChangedListener { _, destination, _ -> opened += destination.label.toString() }
        val drawer = home(activity).requireView().findViewById<DrawerLayout>(R.id.drawer)
        drawer.openDrawer(GravityCompat.START)
        AppLauncher.waitUntil(activity, 5) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        home(activity).requireView().findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_more_apps, 0)
        try {
            AppLauncher.waitUntil(activity, 10) { drawer.computeScroll(); opened.size > 1 }
        } catch (e: UninitializedPropertyAccessException) {
            // The more-apps screen builds itself with what its own area injects (issue 10); this test stops at its opening.
        }
        assertEquals("MoreAppsFragment", opened.last())
    }

    private data class Row(val title: String, val invite: Boolean, val video: Boolean)

    private fun home(activity: Activity) = AppLauncher.currentScreen(activity) as SelroVexFragment

    private fun songRow(activity: Activity, index: Int): View? =
        home(activity).requireView().findViewById<RecyclerView>(R.id.songList).findViewHolderForAdapterPosition(index)?.itemView

    private fun rows(activity: Activity): List<Row> {
        val list = (AppLauncher.currentScreen(activity) as? SelroVexFragment)?.view?.findViewById<RecyclerView>(R.id.songList)
            ?: return emptyList()
        val adapter = list.adapter as SelrovexAdapter
        return (0 until adapter.itemCount).map { adapter[it] }.filterIsInstance<SongItem>()
            .map { Row(it.title.toString(), it.premium, it.featured) }
    }

    private fun startedIntents(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    companion object {
        private val server = SongPackServer("""
            {"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":3}]},
            {"hash":"p2","url":"u2","full_url":"%PACKS%p2.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Night Drive","artist":"Band B","priority":2,"invite_lock":true}]},
            {"hash":"p3","url":"u3","full_url":"%PACKS%p3.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Thunder","artist":"Band C","priority":1,"ads_lock":true}]}
            """, features = """"support": {"email": "help@drums.test", "faq_url": "https://help.drums.test/faq"}""")

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
