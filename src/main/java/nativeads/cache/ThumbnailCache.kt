/*
 * Gives native ads a thumbnail cache path and a check for whether an app package is installed. The
 * path comes from the `locale` property, which picks external or internal cache storage from the
 * storage state. Two private helpers back that choice by checking whether storage is removable and
 * where the external cache lives.
 */
package nativeads.cache

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import app.compat.VersionUtils
import app.nativeads.AdResolver
import com.dradario.core.features.nativeads.NativeAdsFeature
import java.io.File

/**
 * Cache for thumbnails of native ads.

 */
class ThumbnailCache(
        private val context: Context,
        override val feature: NativeAdsFeature) : AdResolver {

    /**
     * External cache is used when storage is mounted or built-in; otherwise the internal cache dir
     * is the base.
     */
    override val locale: String get() =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !isExternalStorageRemovable) {
                getExternalCacheDirectory(context).path
            } else {
                context.cacheDir.path
            } + File.separator + thumbnailDirName

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so that case maps to
     * false; any other exception propagates.
     */
    override fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Check if external storage is built-in or removable.

     */
    @get:TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private val isExternalStorageRemovable: Boolean get() {
        // Below Gingerbread storage is treated as removable, so only the mounted check decides.
        return if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            Environment.isExternalStorageRemovable()
        } else true
    }

    /**
     * Get the external app cache directory.

     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private fun getExternalCacheDirectory(context: Context): File {
        return if (VersionUtils.isSdkAtLeast(android.os.Build.VERSION_CODES.FROYO)) {
            // externalCacheDir can be null when external storage is unavailable, hence the
            // internal fallback.
            context.externalCacheDir ?: context.cacheDir
        } else {
            // Before Froyo the app-specific cache path is built by hand under the external storage
            // root.
            val cacheDir = "/Android/data/" + context.packageName + "/cache/"
            File(Environment.getExternalStorageDirectory().path + cacheDir)
        }
    }

    companion object {

        /**
         * A var in the companion object, so it is shared by every instance.
         */
        private var thumbnailDirName = ".thumbs"
    }
}
