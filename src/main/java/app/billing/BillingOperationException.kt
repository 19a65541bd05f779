package app.billing

/**
 * Narrower billing error; handlers for BillingException also catch this type.
 */
open class BillingOperationException(message: String) : BillingException(message)
