package rewardmodel

/**
 * One day of the daily rewards calendar: its number (1-based) and whether it is a premium day.
 */
data class DayReward(
    val day: Int,
    val isPremium: Boolean
)
