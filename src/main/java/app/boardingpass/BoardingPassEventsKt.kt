/*
 * Defines the two named boarding pass events and picks one by flag: true gives the paid event,
 * false the free one.
 */
package app.boardingpass

internal val WITH_PURCHASE = BoardingPassEvent(
    name = "onboarding_boarding_pass",
    withPurchase = true
)

internal val WITHOUT_PURCHASE = BoardingPassEvent(
    name = "onboarding_boarding_pass_free",
    withPurchase = false
)

internal fun eventFor(withPurchase: Boolean): OnboardingEvent =
    when (withPurchase) {
        true -> WITH_PURCHASE
        false -> WITHOUT_PURCHASE
    }
