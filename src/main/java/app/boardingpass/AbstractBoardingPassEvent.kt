/*
 * Base type for onboarding events such as page views.
 */
package app.boardingpass

internal sealed class AbstractBoardingPassEvent : OnboardingEvent()
