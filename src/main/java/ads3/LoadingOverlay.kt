/*
 * Shows a full-screen spinner over an activity's content view and pops OK-only error dialogs for
 * LoadingIndicator. Every public call only posts work to a main-looper Handler, so view changes
 * run on the UI thread in the order requested. The activity is held weakly and treated as gone
 * once finishing, which turns the posted work into no-ops. One spinner view is inflated lazily and
 * reused across shows, and when blockTouches is set the window is made untouchable while it is up.
 */
package ads3

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.dradario.realdrum2free.R
import ads.contract.LoadingIndicator
import java.lang.ref.WeakReference

/**
 * Displays loading spinner and allows to display non-fatal errors to user.
 *
 * @param activity root [Activity]
 * @param blockTouches flag, if set block all user touches when presenting spinner
 */

class LoadingOverlay(activity: Activity, private val blockTouches: Boolean) : LoadingIndicator {

    /**
     * Weak so a pending post or a long-lived overlay does not keep a closed activity in memory.
     */
    private val activityRef: WeakReference<Activity?> = WeakReference(activity)
    private val handler: Handler = Handler(Looper.getMainLooper())

    private var spinnerView: ViewGroup? = null

    private fun getActivity(): Activity? {
        val activity = activityRef.get()
        return if (activity == null || activity.isFinishing) null else activity
    }

    private fun findContentView(): ViewGroup? {
        return getActivity()?.findViewById(Window.ID_ANDROID_CONTENT)
    }

    override fun showSpinner() {
        handler.post { showSpinnerNow() }
    }

    override fun hideSpinner() {
        handler.post { hideSpinnerNow() }
    }

    override fun showConnectionError() {
        showErrorDialog(R.string.check_connection)
        // Posted after the dialog on the same handler, so the dialog appears before the spinner is
        // removed.
        hideSpinner()
    }

    override fun showAdUnavailable() {
        showErrorDialog(R.string.ad_is_not_available)
        hideSpinner()
    }

    private fun hideSpinnerNow() {
        // The view is only detached, not dropped, so a later showSpinnerNow re-adds the same
        // instance.
        spinnerView?.let { findContentView()?.removeView(it) }
        if (blockTouches) getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun showSpinnerNow() {
        val activity = getActivity() ?: return
        val contentView = findContentView() ?: return
        if (blockTouches) activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        val spinner = spinnerView
            ?: (LayoutInflater.from(activity).inflate(R.layout.layout_spinner, null, false) as ViewGroup).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        spinnerView = spinner
        // The parent check lets repeated shows reuse the attached view, since adding a view that
        // already has a parent would throw.
        if (spinner.parent == null) contentView.addView(spinner)
        spinner.run {
            bringToFront()
            // keep the spinner drawn above the rest of the content
            translationZ = 333f
        }
    }

    private fun showErrorDialogNow(@StringRes message: Int) {
        val activity = getActivity() ?: return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create().show()
    }

    protected fun showErrorDialog(@StringRes message: Int) {
        handler.post { showErrorDialogNow(message) }
    }
}
