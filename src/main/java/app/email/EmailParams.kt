/*
 * Holds the target address and an optional subject for a support mail.
 */
package app.email

data class EmailParams(val address: String = "", val subject: String? = null)
