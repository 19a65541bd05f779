/*
 * Supplies language, country, OS version, device type and device model values.
 */
package device.info

import app.settings.DeviceType

interface DeviceInfoResolver {

	fun getLanguage(): String

	fun getOsVersion(): String
	fun getCountry2(): String
	fun getDeviceType(): DeviceType
	fun getDeviceModel(): String
}
