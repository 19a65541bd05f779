/*
 * Lists the app's screens. Each has a text label and an isOnboarding flag, which is false unless
 * set. The flag marks the onboarding and trial screens, the promo screen and the three offer
 * screens; all other screens, including UNKNOWN, are false. fromLabel maps a label string back to
 * its entry.
 */
package lifecycle

enum class Screen2(
    val label: String,
    val isOnboarding: Boolean = false,
) {
    UNKNOWN(""),

    SONG_LIST("SelroVexFragment"),
    MOREAPPS("MoreAppsFragment"),
    DAILY_REWARDS("DailyRewardsFragment"),

    /**
     * Every entry from here to ONBOARDING_HTML_TRIAL sets isOnboarding to true.
     */
    ONBOARDING("OnboardingFragment", isOnboarding = true),
    ONBOARDING_TRIAL("OnboardingTrialFragment", isOnboarding = true),
    ONBOARDING_SINGLEPAGE("SinglepageTrialFragment", isOnboarding = true),
    ONBOARDING_TRIAL_3_26("OnboardingTrialFragment_3_26", isOnboarding = true),
    ONBOARDING_TRIAL_3_30("OnboardingTrialFragment_3_30", isOnboarding = true),
    ONBOARDING_TRIAL_3_32("OnboardingTrialFragment_3_32", isOnboarding = true),
    ONBOARDING_TRIAL_3_33("OnboardingTrialFragment_3_33", isOnboarding = true),
    ONBOARDING_TRIAL_3_36("OnboardingTrialFragment_3_36", isOnboarding = true),
    ONBOARDING_TRIAL_3_38("OnboardingTrialFragment_3_38", isOnboarding = true),
    ONBOARDING_TRIAL_3_38_2("OnboardingTrialFragment_3_38_2", isOnboarding = true),
    ONBOARDING_TRIAL_3_42("OnboardingTrialFragment_3_42", isOnboarding = true),
    ONBOARDING_TRIAL_3_47("OnboardingTrialFragment_3_47", isOnboarding = true),
    ONBOARDING_HTML_TRIAL("OnboardingHtmlTrialFragment", isOnboarding = true),

    SPLASH("SplashFragment"),

    GAME("GameFragment"),
    TRIAL_UNSUB_PROMO("VelleRoFragment", isOnboarding = true),

    TUTORIAL("TutorialFragment"),
    SOLO("SoloFragment"),

    DISCOUNT_OFFER("DiscountOfferFragment", isOnboarding = true),
    UNSUBSCRIBED_OFFER("UnsubscribedOfferFragment", isOnboarding = true),
    SPECIAL_OFFER("SpecialOfferFragment", isOnboarding = true)
    ;

    companion object {
        /**
         * Matching ignores case, so "gamefragment" returns GAME. The labels are all different, so
         * at most one entry matches. An unknown label makes first throw NoSuchElementException
         * rather than return null.
         */
        fun fromLabel(label: String): Screen2 =
            values().first { it.label.equals(label, ignoreCase = true) }
    }
}
