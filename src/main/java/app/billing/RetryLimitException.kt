/*
 * Billing operation error with a fixed too-many-retries message.
 */
package app.billing

class RetryLimitException : BillingOperationException(
    errorMsg = "Too many retry counts for billing client"
)
