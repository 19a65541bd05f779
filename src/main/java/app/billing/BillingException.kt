/*
 * Defines an open, unchecked base exception that carries only a message.
 */
package app.billing

open class BillingException(errorMsg: String) : RuntimeException(errorMsg)
