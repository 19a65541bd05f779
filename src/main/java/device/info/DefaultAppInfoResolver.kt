/*
 * Reads version data from the package manager and keeps the initial version name and a reset
 * timestamp in value holders. The ensure methods write a holder only while it is null, so the
 * first call fixes the value; until then the getters fall back to the current version or the
 * current time.
 */
package device.info

import android.content.Context
import android.content.pm.PackageInfo
import app.limits.ValueHolder
import java.util.concurrent.TimeUnit

internal class DefaultAppInfoResolver(
	private val context: Context,
	private val initialAppVersionNameHolder: ValueHolder<String?>,
	private val appResetTimeMillisHolder: ValueHolder<Long?>
) : AppInfoResolver {

	override fun getCurrentVersionName(): String {
		return getPackageInfo().versionName
	}

	override fun getVersionCode(): Int {
		return getPackageInfo().versionCode
	}

	/**
	 * Before ensureResetTime runs, the reset time falls back to now, so this returns 0; toDays
	 * truncates, e.g. 47 hours gives 1.
	 */
	override fun getDaysSinceReset(): Int {
		val millisecondsSinceReset = System.currentTimeMillis() - getResetTimeMillis()
		return TimeUnit.MILLISECONDS.toDays(millisecondsSinceReset).toInt()
	}

	override fun ensureResetTime() {
		if (appResetTimeMillisHolder.value == null) {
			appResetTimeMillisHolder.value = System.currentTimeMillis()
		}
	}

	override fun getInitialVersionName(): String {
		return initialAppVersionNameHolder.value ?: getCurrentVersionName()
	}

	override fun ensureInitialVersion() {
		if (initialAppVersionNameHolder.value == null) {
			initialAppVersionNameHolder.value = getCurrentVersionName()
		}
	}

	fun getResetTimeMillis(): Long {
		return appResetTimeMillisHolder.value ?: System.currentTimeMillis()
	}

	fun getPackageName(): String {
		return context.packageName
	}

	private fun getPackageInfo(): PackageInfo {
		return context.packageManager.getPackageInfo(getPackageName(), 0)
	}
}
