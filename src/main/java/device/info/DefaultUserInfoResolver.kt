/*
 * Returns the stored user id, or generates a random UUID and saves it in the holder on first use
 * so later calls reuse it.
 */
package device.info

import app.limits.ValueHolder
import java.util.UUID

internal class DefaultUserInfoResolver(
	private val userUuidHolder: ValueHolder<String?>
) : UserInfoResolver {

	override fun getUserId(): String {
		return getOrCreateUserId()
	}

	private fun getOrCreateUserId(): String {
		return userUuidHolder.value ?: generateUuid().apply {
			userUuidHolder.value = this
		}
	}

	private fun generateUuid(): String {
		return UUID.randomUUID().toString()
	}
}
