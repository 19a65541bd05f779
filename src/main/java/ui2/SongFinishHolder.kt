/*
 * Shows the song-finish view inside a root layout and removes it again. Each show builds a new
 * SongFinishView, adds it, attaches its presenter, sets the listener and shows the score. remove
 * detaches the presenter, takes the view out and drops the reference, so the two calls are meant
 * to be paired.
 */
package ui2

import android.view.ViewGroup
import com.dradario.integration.features.branerex.SongFinishView
import integration.BannerListener as SongFinishListener

class SongFinishHolder {

    private var finishView: SongFinishView? = null

    fun show(rootLayout: ViewGroup, progress: Float, score: Int, star: Int, isFirstSong: Boolean,
                      listener: SongFinishListener?) {
        // Calling show again without remove replaces the reference, so remove then acts only on
        // the newest view.
        finishView = SongFinishView(rootLayout.context, isTutorial = isFirstSong).apply {
            if (parent == null) {
                rootLayout.addView(this)
            }
            attachPresenter()
            listener?.let { setListener(it) }
            setScoreAndRating(progress, score, star)
        }
    }

    fun remove(rootLayout: ViewGroup) {
        finishView?.run {
            detachPresenter()
            if (parent != null) {
                rootLayout.removeView(this)
            }
        }
        // Clearing the reference makes a second remove do nothing.
        finishView = null
    }

}
