/*
 * Immutable value of four display strings: title, subtitle, price and caption.
 */
package onboarding4

data class SubscriptionViewData(
    val title: String,
    val subtitle: String,
    val price: String,
    val caption: String,
)
