/*
 * Connects the more-apps screen to Android through a weakly held activity. It checks whether apps
 * are installed, launches installed apps, reports store taps to the cross-promo listener, gives
 * the locale script and picks a thumbnail cache folder. The MoreAppsRepository it builds with
 * itself as argument serves as both the group and the source of the card index. Each member that
 * needs the activity falls back to false, an empty string or no action once the activity is gone,
 * so setActivity must be called when a new activity replaces the old one.
 */
package moreapps.android

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log
import app.moreapps2.MoreAppsGroup
import app.moreapps2.MoreAppsScreen
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.promo.lanvitec.CrossPromoApp
import lanvitec.CrossPromoListener
import lanvitec.PromoPlacement
import moreapps.data.MoreAppsRepository
import java.io.File
import java.lang.ref.WeakReference

open class AndroidMoreAppsResolver(
    activity: Activity,
    override var feature: MoreAppsFeature?,
    private val crossPromo: CrossPromoListener
) : MoreAppsScreen {

    private val downloader = MoreAppsRepository(this)
    /**
     * The reference is weak so that a resolver kept past its activity does not hold that activity;
     * setActivity replaces it.
     */
    private var activityRef = WeakReference(activity)

    override val cardIndex: Int get() = downloader.getVisibleCount()

    override fun isInstalled(packageName: String): Boolean {
        val context: Context? = activityRef.get()
        if (context != null) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and this maps to false, as does a collected activity.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                return true
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
        }
        return false
    }

    override fun openStore(url: String, packageName: String, cardIndex: Int) {
        val activity: Activity? = activityRef.get()
        if (activity != null) {
            // Both the host app and the target app go through CrossPromoApp.getOrCustom, and the
            // card index and store url form the placement.
            crossPromo.onPromoSelected(
                CrossPromoApp.getOrCustom(activity.packageName),
                CrossPromoApp.getOrCustom(packageName),
                PromoPlacement.MoreAppsPlacement(cardIndex, url)
            )
        }
    }

    /**
     * The result is empty below Lollipop, without an activity, or when the locale has no script;
     * from Nougat on, the first locale in the configuration's list is used, and before that the
     * single legacy locale.
     */
    override val localeScript: String
        get() {
            var result = ""
            if (isLollipop) {
                val resources = activityRef.get()?.resources
                val config = resources?.configuration
                val locale = if (isNougat) config?.locales?.get(0) else config?.locale
                val script = locale?.script
                if (script != null) {
                    result = script
                }
            }
            return result
        }

    override fun openPackage(packageName: String) {
        activityRef.get()?.let {
            val launchIntent = it.packageManager.getLaunchIntentForPackage(packageName)
            // Packages without a launch intent are skipped with no error.
            if (launchIntent != null) {
                it.startActivity(launchIntent)
            }
        }
    }

    override val group: MoreAppsGroup
        get() = downloader

    override fun close() {}

    override fun checkSku(sku: String) {
        // This delegates to the MoreAppsScreen default, and the fragment's subclass overrides it
        // to route taps.
        super.checkSku(sku)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override val cachePath: String
        get() {
            val activity = activityRef.get()
            if (activity == null) {
                Log.e(TAG, "Can't get cache path. Activity ref is null")
                return ""
            }
            // Fall back to the internal cache when removable external storage is not mounted
            val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                || !isExternalStorageRemovable()
            ) {
                // The external cache dir can be null even when it is chosen, and then the internal
                // cache is used.
                externalCacheDir(activity)?.path ?: activity.cacheDir.path
            } else {
                activity.cacheDir.path
            }
            // For example, an external cache at /a/cache gives /a/cache/.thumbs.
            return cacheDir + File.separator + ".thumbs"
        }


    /**
     * TargetApi only tells lint that these older API calls are intended.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private fun externalCacheDir(context: Context) = context.externalCacheDir

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private fun isExternalStorageRemovable() = Environment.isExternalStorageRemovable()

    companion object {
        private const val TAG = "AndroidMoreAppsResolver"
    }
}
