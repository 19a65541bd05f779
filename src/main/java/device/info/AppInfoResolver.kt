/*
 * Supplies current and initial app versions, the version code, and days since a stored reset time.
 */
package device.info

interface AppInfoResolver {

	fun getCurrentVersionName(): String

	fun getVersionCode(): Int

	fun getDaysSinceReset(): Int

	fun ensureResetTime()

	fun getInitialVersionName(): String

	fun ensureInitialVersion()
}
