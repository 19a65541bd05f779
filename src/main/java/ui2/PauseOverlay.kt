/*
 * Shows a pause overlay inside a given root layout. The view is inflated once and reattached on
 * later calls. Each show refreshes the background, the title, the three buttons and the back-key
 * handling, all of which call the listener. The left button (restart label) calls
 * onResumeRequested. The central button (resume label) and the back key call onDestroy. The right
 * button calls onAbort. hide only detaches the view, so the next show reuses it.
 */
package ui2

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.storage.boldBeforeDash
import app.storage.loadResourceImage
import com.dradario.realdrum2free.R
import navigation.DialogListener as PauseListener

class PauseOverlay {

    private var overlayView: View? = null

    /**
     * If the overlay is already visible on screen, this returns without updating the title or the
     * listener. Otherwise an existing view is moved to rootLayout, even from another parent. On
     * the first call the layout is inflated straight into rootLayout and the content view is
     * looked up there.
     */
    fun show(rootLayout: ViewGroup, songTitle: String, isFirstSong: Boolean, listener: PauseListener?) {
        overlayView?.run {
            if (isShown) return
            val oldParent = parent
            if (oldParent is ViewGroup) {
                oldParent.removeView(this)
            }
            rootLayout.addView(this)
        } ?: run {
            View.inflate(rootLayout.context, R.layout.view_pause_overlay, rootLayout)
            overlayView = rootLayout.findViewById(R.id.pauseContent)
        }
        overlayView?.run {
            // Being clickable stops touches from reaching views under the overlay. Being focusable
            // in touch mode lets the view take focus, which a View needs in order to get the key
            // events the key listener handles.
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            findViewById<ImageView>(R.id.iv_background).loadResourceImage(R.drawable.bg_pause_overlay)
            findViewById<TextView>(R.id.title)?.text = songTitle.boldBeforeDash()
            findViewById<Button>(R.id.btn_left)?.run {
                text = context.getString(R.string.pause_restart_button)
                setOnClickListener { onRestartClick(listener, it) }
                // On the first song restart and selrovex are hidden, and INVISIBLE keeps their
                // layout space.
                visibility = if (isFirstSong) View.INVISIBLE else View.VISIBLE
            }
            findViewById<Button>(R.id.btn_central)?.run {
                text = context.getString(R.string.pause_resume_button)
                setOnClickListener { onResumeClick(listener, it) }
            }
            findViewById<Button>(R.id.btn_right)?.run {
                text = context.getString(R.string.pause_selrovex_button)
                setOnClickListener { onSongListClick(listener, it) }
                visibility = if (isFirstSong) View.INVISIBLE else View.VISIBLE
            }
            setOnKeyListener { view, keyCode, event -> handleBackKey(listener, view, keyCode, event) }
        }
    }

    fun hide(rootLayout: ViewGroup) {
        // The reference is kept, so a later show re-adds this same view instead of inflating a new
        // one.
        overlayView?.run { rootLayout.removeView(this) }
    }

    private fun onRestartClick(listener: PauseListener?, view: View) {
        listener?.onResumeRequested()
    }

    private fun onResumeClick(listener: PauseListener?, view: View) {
        listener?.onDestroy()
    }

    private fun onSongListClick(listener: PauseListener?, view: View) {
        listener?.onAbort()
    }

    private fun handleBackKey(listener: PauseListener?, view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of back is consumed. Key-down and all other keys return false and pass
        // on.
        return if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.onDestroy()
            true
        } else false
    }

}
