package rewardmodel

import instruments.GameSong
import kit.DrumsData

/**
 * What the daily rewards are drawn from: the purchase state, the drum kits and songs still to be
 * given, and the calendar days. The empty container (no days) means no daily rewards screen.
 */
data class RewardParamsContainer(
    val isInAppPurchased: Boolean = false,
    val instruments: List<DrumsData> = emptyList(),
    val songs: List<GameSong> = emptyList(),
    val days: List<DayReward> = emptyList(),
    val hasError: Boolean = false
)
