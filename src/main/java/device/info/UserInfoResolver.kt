/*
 * Supplies a string identifier for the current app user.
 */
package device.info

interface UserInfoResolver {

	fun getUserId(): String
}
