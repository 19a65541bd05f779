/*
 * Serves three song packs, one plain, one invite-locked and one ads-locked, and starts the app as
 * a returning user. It then checks the home list's song items and play buttons. rows reads the
 * adapter's items, so it sees every item whether laid out or not. songRow needs a bound view
 * holder, which exists only for laid-out rows, so the test waits for each before asserting.
 */
package app.purchase2

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import musician.model.SongListAdapter
import musician.model.SongItem
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import songs.SongPackServer

/** Home: the song list comes from the served catalogue with its locks. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SongListPresenterTest {

    @Test
    fun theHomeListsTheServedSongsWithTheirLocks() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // rows returns an empty list until the home fragment and its list exist, so this waits for
        // all three songs.
        AppLauncher.waitUntil(activity) { rows(activity).size == 3 }
        // Sorted by the repository; the invite-locked song offers the invite, the advert-locked one the video mark.
        assertEquals(listOf(
            Row("Sunrise - Band A", false, false), Row("Night Drive - Band B", true, false), Row("Thunder - Band C", false, true)
        ), rows(activity))
        // The second row's view holder may appear later than the adapter items, hence a separate
        // wait.
        AppLauncher.waitUntil(activity, 5) { songRow(activity, 1) != null }
        // The plain song offers Play; the invite-locked one offers Invite.
        assertEquals(listOf("Play", "Invite"), listOf(0, 1).map { songRow(activity, it)!!.findViewById<Button>(R.id.play).text.toString() })
    }

    /**
     * invite holds the item's premium flag and video its featured flag, as rows maps them.
     */
    private data class Row(val title: String, val invite: Boolean, val video: Boolean)

    /**
     * A hard cast: it throws if the current screen is not the home fragment. It is only called
     * after the list has been seen.
     */
    private fun home(activity: Activity) = AppLauncher.currentScreen(activity) as SongListFragment

    private fun songRow(activity: Activity, index: Int): View? =
        home(activity).requireView().findViewById<RecyclerView>(R.id.songList).findViewHolderForAdapterPosition(index)?.itemView

    private fun rows(activity: Activity): List<Row> {
        val list = (AppLauncher.currentScreen(activity) as? SongListFragment)?.view?.findViewById<RecyclerView>(R.id.songList)
            ?: return emptyList()
        val adapter = list.adapter as SongListAdapter
        // filterIsInstance drops adapter items of other kinds, so only songs count toward the
        // three.
        return (0 until adapter.itemCount).map { adapter[it] }.filterIsInstance<SongItem>()
            .map { Row(it.title.toString(), it.premium, it.featured) }
    }

    companion object {
        /**
         * Each pack holds one game track. Its priority, invite_lock and ads_lock fields are what
         * the expected rows depend on.
         */
        private val server = SongPackServer("""
            {"hash":"p1","url":"u1","full_url":"%PACKS%p1.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Sunrise","artist":"Band A","priority":3}]},
            {"hash":"p2","url":"u2","full_url":"%PACKS%p2.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Night Drive","artist":"Band B","priority":2,"invite_lock":true}]},
            {"hash":"p3","url":"u3","full_url":"%PACKS%p3.zip","icon_url":"","drums":[
                {"game_track":true,"title":"Thunder","artist":"Band C","priority":1,"ads_lock":true}]}
            """)

        @BeforeClass @JvmStatic
        fun serve() = server.serve()

        @AfterClass @JvmStatic
        fun stop() = server.close()
    }
}
