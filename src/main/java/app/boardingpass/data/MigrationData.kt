package app.boardingpass.data

/**
 * Onboarding state carried over from the older onboarding tracking: whether onboarding was
 * completed and whether its events were enabled.
 */
data class MigrationData(
    val isComplete: Boolean,
    val isEnabled: Boolean
)
