/*
 * Billing init failure carrying the error code and message in its text.
 */
package app.billing

internal data class BillingInitializeException(private val errorCode: Int, override val message: String) :
    BillingOperationException(errorMsg = "errorCode = $errorCode, message = $message")
