package app.boardingpass

import app.analytics.AnalyticsEvent

/**
 * Sealed, so every onboarding event type is declared in this module.
 */
internal sealed class OnboardingEvent : AnalyticsEvent
