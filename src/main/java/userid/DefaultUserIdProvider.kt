/*
 * Returns the user ID from SharedIdManager.getId(), read again on each call.
 */
package userid

import app.soltario.SharedIdManager
import device.info.UserInfoResolver

class DefaultUserIdProvider : UserInfoResolver {

    override fun getUserId(): String =
        SharedIdManager.getId()
}
