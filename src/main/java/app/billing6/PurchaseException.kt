/*
 * Exception that keeps the failed product and passes the throwable up as its cause.
 */
package app.billing6

import app.billing.BillingProduct

class PurchaseException(private val product: BillingProduct, private val causeException: Throwable) : Exception(causeException)
