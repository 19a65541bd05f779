package app.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Version code of the installed app, read from the package manager.
 */
object AppVersions {

    /**
     * 0 when there is no context or the package cannot be found.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context?): Long {
        context ?: return 0L
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }
}

val Context.versionCode: Long
    get() = AppVersions.getVersionCode(this)
