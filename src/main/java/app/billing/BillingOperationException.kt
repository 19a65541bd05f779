/*
 * Narrows BillingException into an open subtype that still takes only a message.
 */
package app.billing

open class BillingOperationException(errorMsg: String) : BillingException(errorMsg)
