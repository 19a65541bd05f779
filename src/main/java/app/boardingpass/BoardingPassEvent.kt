/*
 * A named onboarding event that records whether it came with a purchase.
 */
package app.boardingpass

internal data class BoardingPassEvent(
    override val name: String,
    val withPurchase: Boolean
) : OnboardingEvent()
