/*
 * Id provider in use until init supplies one; returns the same constant on every call.
 */
package consent2

import app.gdpr.ConsentIdProvider

internal class DefaultIdProvider() : ConsentIdProvider {
    override fun id(): String {
        return "id_is_null"
    }
}
