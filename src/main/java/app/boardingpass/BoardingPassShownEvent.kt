/*
 * Signals that the boarding pass was shown; the flag says whether it will be shown again.
 */
package app.boardingpass

internal class BoardingPassShownEvent(val willBoardingBeShownMoreThanOnce: Boolean = false) : OnboardingEvent()
