/*
 * Shows and hides a full-screen dimmed overlay with a centered spinner on an activity's decor
 * view. Both public calls post their work with runOnUiThread. The overlay is found again by its
 * view tag, so no reference to it is held between calls.
 */
package ui.effects

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R

internal class ProgressOverlay {

    companion object {
        private const val PROGRESS_LAYOUT_LAYOUT_TAG: String = "progress_layout"

        fun showProgress(activity: Activity) {
            activity.runOnUiThread {
                addProgressLayout(activity)
            }
        }

        fun hideProgress(activity: Activity) {
            activity.runOnUiThread {
                removeProgressLayout(activity)
            }
        }

        private fun removeProgressLayout(activity: Activity) {
            val contentRootView = activity.window.decorView as? ViewGroup
            // findViewWithTag searches the whole decor tree; if no view carries the tag, hiding
            // does nothing.
            val progressLayout = contentRootView?.findViewWithTag<FrameLayout>(PROGRESS_LAYOUT_LAYOUT_TAG)

            progressLayout?.let { contentRootView?.removeView(it) }
        }

        private fun addProgressLayout(activity: Activity) {
            val contentRootView = activity.window.decorView as? ViewGroup

            val progressLayout = contentRootView?.findViewWithTag<FrameLayout>(PROGRESS_LAYOUT_LAYOUT_TAG)

            // Adds nothing when an overlay is already present, so repeated showProgress calls
            // still leave a single overlay.
            if (progressLayout == null) {
                contentRootView?.addView(createProgressLayout(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        private fun createProgressLayout(activity: Activity): FrameLayout {
            val fl = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            fl.gravity = Gravity.CENTER
            return FrameLayout(activity).apply {
                tag = PROGRESS_LAYOUT_LAYOUT_TAG
                // Clickable so the overlay consumes taps instead of letting them reach the views
                // underneath.
                isClickable = true
                background = ContextCompat.getDrawable(activity, R.color.black_overlay)
                addView(ProgressBar(activity), fl)
            }
        }
    }
}
