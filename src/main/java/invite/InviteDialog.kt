/*
 * Shows an invite dialog sized to the activity window, with a header image loaded by Glide and two
 * buttons that forward clicks to an optional Listener. At most one dialog is held at a time: show
 * is ignored while one exists. Dismiss, cancel or the dialog's own dismiss listener clear the
 * reference so that a later show can build a new dialog.
 */
package invite

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class InviteDialog : DialogInterface {
	
	private var listener: Listener? = null
	
	private var dialog: AlertDialog? = null
	
	@SuppressLint("InflateParams")
	fun show(activity: Activity) {
		// Nothing happens while a dialog is already held or the activity is finishing.
		if (dialog != null || activity.isFinishing) return
		val context = activity.baseContext
		val decorView = activity.window.decorView
		// Height is 85% of the window; width follows a fixed aspect ratio
		val height = decorView.height * 0.85f
		// Example: a 1000 px decor view gives a height of 850 and a width of about 930, truncated
		// to whole pixels when applied.
		val width = height * 1.0947713f
		val view = inflateContent(context, width, height)
		dialog = createDialog(activity, view, width, height)
	}
	
	override fun dismiss() {
		dialog?.dismiss()
		dialog = null
	}
	
	override fun cancel() {
		dialog?.cancel()
		dialog = null
	}
	
	private fun onPositiveClick(inviteDialog: InviteDialog, v: View) {
		// With no listener set the click does nothing and the dialog stays open.
		inviteDialog.listener?.onPositiveClicked(inviteDialog)
	}
	
	private fun onNegativeClick(inviteDialog: InviteDialog, v: View) {
		inviteDialog.listener?.onNegativeClicked(inviteDialog)
	}
	
	private fun inflateContent(
		context: Context,
		width: Float,
		height: Float,
	): View {
		val inflater = LayoutInflater.from(context)
		val view = inflater.inflate(LayoutRes.dialog_selrovex_invite_unlock, null)
		view.findViewById<View>(IdRes.inviteDialogButtonPositive).setOnClickListener { v: View -> onPositiveClick(this, v) }
		view.findViewById<View>(IdRes.inviteDialogButtonNegative).setOnClickListener { v: View -> onNegativeClick(this, v) }
		bindInviteHeader(view)
		return view
	}
	
	private fun createDialog(
		activity: Activity,
		view: View,
		width: Float,
		height: Float,
	): AlertDialog {
		val dialog = AlertDialog.Builder(activity).setView(view).show()
		// Clears the field only if it still points at this dialog, so a newer dialog is not
		// forgotten.
		dialog.setOnDismissListener { d -> if (this.dialog === d) this.dialog = null }
		val window = dialog.window
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent)
			// The window size is set after show, together with the content view's layout params
			// below.
			window.setLayout(width.toInt(), height.toInt())
		}
		view.layoutParams.height = height.toInt()
		view.layoutParams.width = width.toInt()
		view.requestLayout()
		return dialog
	}
	
	private fun bindInviteHeader(view: View) {
		val imageView = view.findViewById<ImageView>(IdRes.inviteDialogHeader)
		val context = view.context
		val options = RequestOptions()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
		Glide.with(context)
			.applyDefaultRequestOptions(options)
			.load(DrawableIds.dialog_invite_header)
			.into(imageView)
	}
	
	fun setListener(listener: Listener?) {
		this.listener = listener
	}
	
	interface Listener {
		fun onPositiveClicked(dialog: DialogInterface)
		fun onNegativeClicked(dialog: DialogInterface)
	}
}
