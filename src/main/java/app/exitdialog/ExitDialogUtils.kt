/*
 * Picks which app the exit dialog promotes and shows it as an AlertDialog whose buttons and banner
 * forward to an ExitDialogListener. show takes the first listed app that is not installed, falling
 * back to the default. It then stores the activity and app on the presenter and builds the dialog.
 */
package app.exitdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.dradario.exitdialog.ExitDialogFeature
import com.bumptech.glide.request.RequestOptions
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as Layouts
import com.dradario.realdrum2free.R.id as IdRes

/**
 * The match ignores case and follows declaration order. A null or unknown package gives null, and
 * when two constants share a package the earlier one wins.
 */
fun findAppByPackage(pkgName: String?): PromoApp? {
    for (model in PromoApp.values()) {
        if (model.packageName.equals(pkgName, true)) {
            return model
        }
    }
    return null
}

private fun showExitDialog(
        activity: Context, model: PromoApp, listener: ExitDialogListener, @StyleRes styleResId: Int) {
    val dialogView: View = LayoutInflater.from(activity).inflate(LayoutRes.dialog_exit, null)

    val glide: RequestBuilder<Drawable> =
        Glide.with(activity)
        .applyDefaultRequestOptions(RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
            .load(
                model.drawableRes
            )

    val exitDialogImageView: ImageView = dialogView.findViewById(IdRes.exitDialogImageView)
    glide.into(exitDialogImageView)

    // Per-app texts on the enum override the default string resources.
    val btnClose = model.positiveText ?: activity.getText(Layouts.dialog_close_app_yes)
    val btnNo = model.negativeText ?: activity.getText(Layouts.dialog_close_app_no)
    val btnMore = model.neutralText ?: activity.getText(Layouts.dialog_close_app_more)

    val builder = AlertDialog.Builder(activity, styleResId)
        .setView(dialogView)
        .setPositiveButton(btnClose) { _, _ -> listener.onYesClicked() }
        .setNegativeButton(btnNo) { _, _ -> listener.onNoClicked() }
        .setNeutralButton(btnMore) { _, _ -> listener.onMoreAppsClicked() }

    val dialog : Dialog = builder.show()

    // Tapping the banner closes the dialog before notifying the listener.
    dialogView.findViewById<ImageView>(IdRes.exitDialogImageView)
        .setOnClickListener { dialog.cancel(); listener.onBannerClicked() }

    // Reported once per shown dialog, right after it is displayed.
    listener.onImpression()
}

fun show(activity: Activity, defaultModel: PromoApp, crossPromotionFeature: ExitDialogFeature?,
                 listener: ExitDialogPresenter, @StyleRes styleResId: Int) {

    val model = resolveFeatureApp(crossPromotionFeature, activity) ?: defaultModel

    // Must precede showExitDialog so the presenter's weak activity reference and app model are set
    // before any button can fire.
    listener.setActivity(activity)
    listener.setAppModel(model)
    showExitDialog(activity, model, listener, styleResId)
}

fun resolveFeatureApp(crossPromotionFeature: ExitDialogFeature?, activity: Context): PromoApp? {
    // The return inside forEach leaves the whole function. For the list [installed tuner,
    // uninstalled unknown package, uninstalled metronome] it returns null at the unknown package,
    // so show falls back to the default app instead of metronome. A null feature or list also
    // gives null.
    crossPromotionFeature?.exitApps?.forEach {
        // the first configured app that is not installed yet is promoted
        if (!isInstalled(it, activity)) return findAppByPackage(it.appId)
    }
    return null
}

fun isInstalled(app: ExitDialogFeature.ExitApp, context: Context): Boolean {
    return try {
        context.packageManager.run {
            getPackageInfo(app.appId, 128)
            true
        }
    } catch (ex: PackageManager.NameNotFoundException) {
        false
    }
}
