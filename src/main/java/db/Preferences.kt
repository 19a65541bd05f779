package db

/**
 * Settings the session analytics start with.
 */
interface Preferences {
    /** Read once when session tracking starts (the start data's willOnboardingRepeat). */
    val isEnabled: Boolean
}
