/*
 * Shows PauseOverlay in a plain FrameLayout and checks the title text and which listener callback
 * each button reaches. It also checks that hide empties the root, and that with the third argument
 * true the left button is hidden while the central one stays visible. The application is plain
 * android.app.Application, so no app start-up runs.
 */
package ui2

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dradario.realdrum2free.R
import navigation.DialogListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pause in the game: the overlay shows the song title and its buttons reach the game's listener
 * (resume, restart, back to the song list); on the first song only resume is offered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PauseOverlayTest {

    private val calls = mutableListOf<String>()
    /**
     * Each callback records the label the test expects, so the clicks central, left, right must
     * reach onDestroy, onResumeRequested, onAbort in that order.
     */
    private val listener = object : DialogListener {
        override fun onResumeRequested() { calls += "restart" }
        override fun onAbort() { calls += "song list" }
        override fun onDestroy() { calls += "resume" }
    }

    @Test
    fun pauseButtonsReachTheGameAndFirstSongOnlyResumes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val overlay = PauseOverlay()

        overlay.show(root, "Back in Black - AC/DC", false, listener)
        assertEquals("Back in Black - AC/DC", root.findViewById<TextView>(R.id.title).text.toString())
        // Click order sets the order of calls checked below.
        listOf(R.id.btn_central, R.id.btn_left, R.id.btn_right).forEach { root.findViewById<Button>(it).performClick() }
        assertEquals(listOf("resume", "restart", "song list"), calls)

        overlay.hide(root)
        // Zero children shows hide removed everything show added to root.
        assertEquals(0, root.childCount)
        overlay.show(root, "Tutorial - song", true, listener)
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        assertEquals(android.view.View.INVISIBLE, root.findViewById<Button>(R.id.btn_left).visibility)
        assertEquals(android.view.View.VISIBLE, root.findViewById<Button>(R.id.btn_central).visibility)
    }
}
