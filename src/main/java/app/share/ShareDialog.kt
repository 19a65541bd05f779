/*
 * Shows a bottom-sheet dialog that lists apps able to receive plain-text sends, paged seven per
 * page through SharePagerAdapter with a dot indicator below. The app list comes from the package
 * manager, with packages in preferredPackages moved to the front and one entry kept per package.
 * The caller's listener is wrapped so that picking an app dismisses the dialog before the caller
 * hears of it, while cancelling the dialog reports onCancel to the caller directly. Once shown,
 * the sheet is forced into its expanded state and held there.
 */
package app.share

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout

import com.google.android.material.R.id as MaterialIds

import com.dradario.realdrum2free.R.id as Ids
import com.dradario.realdrum2free.R.layout as Layouts

class ShareDialog {

    private fun  ApplicationInfo .toShareTarget(pm: PackageManager): ShareTarget = ShareTarget(
        label = loadLabel(pm).toString(),
        packageName = packageName,
        icon = loadIcon(pm)
    )

    /**
     * Sorts preferred packages before the rest by passing rhs first to compareValues, because
     * false sorts before true; a preferred lhs against a plain rhs gives compareValues(false,
     * true) = -1, so lhs comes first, and two of the same kind give 0.
     */
    private class PreferredFirstComparator : Comparator<ShareTarget> {
        override fun compare(lhs: ShareTarget, rhs: ShareTarget): Int {
            return compareValues(preferredPackages.contains(rhs.packageName), preferredPackages.contains(lhs.packageName))
        }
    }

    /**
     * sortedWith is stable, so within each group apps keep the query order rather than the order
     * of preferredPackages; distinctBy runs after sorting and keeps the first entry per package,
     * so an app with several send activities appears once.
     */
    private fun queryShareTargets(activity: Activity): List<ShareTarget> {
        val manager = activity.packageManager
        val sendIntent = Intent(Intent.ACTION_SEND, null)
        sendIntent.type = "text/plain"
        val activities = manager.queryIntentActivities(sendIntent, 0)
        val apps = activities.map { it.activityInfo.applicationInfo }
        return apps
            .map { it.toShareTarget(manager) }
            .sortedWith(PreferredFirstComparator())
            .distinctBy { it.packageName }
    }

    private fun createDialog(activity: Activity, listener: SharePagerAdapter.ShareListener): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)

        val root = LayoutInflater.from(activity).inflate(Layouts.dialog_sharing, null, false)

        val items = queryShareTargets(activity)
        // Item taps go through this wrapper, so the dialog closes before the caller's listener
        // runs.
        val safeListener = DismissingShareListener(dialog, listener)
        val adapter = SharePagerAdapter(
            context = activity,
            items = items,
            itemsPerPage = 7,
            listener = safeListener
        )

        val viewPager = root.findViewById<ViewPager>(Ids.vp_sharing)
        viewPager.adapter = adapter

        val tabLayout = root.findViewById<TabLayout>(Ids.tl_dots)
        // Links the dots to the pager so there is one dot per page, and the true argument makes
        // the dots follow later adapter changes.
        tabLayout.setupWithViewPager(root.findViewById(Ids.vp_sharing), true)

        dialog.setContentView(root)

        // Runs expandSheet each time the dialog appears, so a reshown dialog also opens fully
        // expanded.
        dialog.setOnShowListener {
            expandSheet(dialog)
        }

        // Cancelling reaches the original listener rather than the dismissing wrapper, because
        // Dialog.cancel already closes the dialog.
        dialog.setOnCancelListener {
            listener.onCancel()
        }

        return dialog
    }

    /**
     * Dismisses the dialog first, then passes each event on unchanged to the wrapped listener.
     */
    private class DismissingShareListener(private val dialog: BottomSheetDialog, private val listener: SharePagerAdapter.ShareListener) : SharePagerAdapter.ShareListener {

        override fun onItemSelected(item: ShareTarget) {
            dialog.dismiss()
            listener.onItemSelected(item)
        }

        override fun onCancel() {
            dialog.dismiss()
            listener.onCancel()
        }
    }

    private fun expandSheet(dialog: BottomSheetDialog) {
        // The !! and the cast assume the Material bottom-sheet container is present in the dialog
        // and is a FrameLayout.
        val view = dialog.findViewById<View>(MaterialIds.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(view as FrameLayout)
        // With skipCollapsed set and this callback attached, the sheet never settles at the
        // collapsed height.
        behavior.addBottomSheetCallback(ExpandOnDragCallback(behavior))
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Answers every state change, such as a drag or a settle, by setting the state back to
     * expanded.
     */
    private class ExpandOnDragCallback(private val behavior: BottomSheetBehavior<FrameLayout>) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Nothing to do
        }

        // Puts the sheet back into the expanded state on every state change
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun showShareDialog(activity: Activity, listener: SharePagerAdapter.ShareListener) {
        val dialog = createDialog(activity, listener)
        dialog.show()
    }

    companion object {
        /**
         * Packages that PreferredFirstComparator moves ahead of the rest; their order in this list
         * does not affect the sort.
         */
        private val preferredPackages = listOf(
            "com.facebook.katana",
            "com.vkontakte.android",
            "com.whatsapp",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.google.android.gm",
            "com.twitter.android"
        )
    }
}
