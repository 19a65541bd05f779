package app.analytics.names

/**
 * Names of analytics events built from a number. Onboarding pages log "onboarding_boarding_<page>"
 * (page numbers 1..N; the trial page is "onboarding_boarding_4", next to the
 * "onboarding_boarding_pass" and "onboarding_boarding_4_custom" events).
 */
object AnalyticsEventName {
    fun getOnboardingPageEventName(page: Int): String = "onboarding_boarding_$page"
}
