/*
 * Reports language, country, OS version, model and device type from the context's locale and
 * configuration and from Build constants.
 */
package device.info

import android.content.Context
import android.os.Build
import app.android.locale
import app.android.isChineseSimplified
import app.settings.DeviceType
import java.util.Locale

internal class DefaultDeviceInfoResolver(
	private val context: Context,
	private val customDeviceType: DeviceType?
) : DeviceInfoResolver {

	override fun getLanguage(): String {
		return resolveLanguage()
	}

	override fun getOsVersion(): String {
		return Build.VERSION.RELEASE
	}

	override fun getCountry2(): String {
		return getLocale().country
	}

	/**
	 * A device type passed to the constructor overrides screen-size detection.
	 */
	override fun getDeviceType(): DeviceType {
		return customDeviceType ?: resolveDeviceType()
	}

	override fun getDeviceModel(): String {
		return Build.MODEL
	}

	private fun resolveDeviceType(): DeviceType {
		// A smallest width of 600dp or more counts as a tablet, e.g. 600 gives TABLET and 599
		// gives PHONE.
		val isTablet = context.resources.configuration.smallestScreenWidthDp >= 600
		return if (isTablet) DeviceType.TABLET else DeviceType.PHONE
	}

	fun getLocale(): Locale {
		return resolveLocale()
	}

	private fun resolveLanguage(): String {
		val locale = getLocale()
		var language = locale.language
		// Simplified Chinese gets a _hans suffix, e.g. zh becomes zh_hans, setting it apart from
		// other Chinese locales.
		if (locale.isChineseSimplified()) language += "_hans"
		return language
	}

	private fun resolveLocale(): Locale {
		return context.locale()
	}
}
