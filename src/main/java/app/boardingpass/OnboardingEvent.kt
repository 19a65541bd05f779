package app.boardingpass

import app.analytics.AnalyticsEvent

/**
 * Sealed, so every onboarding event type is declared in this module.
 */
internal sealed class OnboardingEvent : AnalyticsEvent {
    /**
     * Event name sent to the logger; named events override it.
     */
    open val name: String get() = javaClass.simpleName
}
