/*
 * Read-only pairing of a price string with a period string.
 */
package app.onboarding.model

data class SubscriptionInfo(
    val price: String,
    val period: String
)
